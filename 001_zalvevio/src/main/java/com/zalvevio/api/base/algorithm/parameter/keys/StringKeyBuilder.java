package com.zalvevio.api.base.algorithm.parameter.keys;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.util.MapperTools;

import java.util.Arrays;
import java.util.regex.Pattern;

/*
* The builder of a {@link StringKey}.
* */

public final class StringKeyBuilder extends AbstractKeyBuilder<String, StringKeyBuilder> {

    Pattern pattern = StringKey.ANY;
    String patternDescription;

    public StringKeyBuilder(AlgoParameters parent, String uniqueKey) {
        super(parent, uniqueKey);
        userFormatter = MapperTools.idMapper();
    }

    @Override
    public StringKeyBuilder defaultsTo(String... value) {
        defaultValues = Arrays.asList(value.clone());
        return this;
    }

    /**
     * Sets the character to be used as separator between values
     *
     * @param separator the character to be used as separator
     * @return this instance of {@link com.zalvevio.api.base.algorithm.parameter.keys.StringKeyBuilder}
     */
    public final StringKeyBuilder withValueSeparator(final char separator) {
        this.valueSeparator = separator;
        return this;
    }

    public StringKeyBuilder matching(final Pattern pattern, final String patternDescription) {
        this.pattern = pattern;
        this.patternDescription = patternDescription;
        return this;

    }

    @Override
    public StringKey done() {
        return new StringKeyImpl(this);
    }


}
