/*
 * String key that reads and writes its values as string parameters under the unique key. It checks
 * values against an optional regular expression and description copied from the builder.
 */
package com.zalvevio.api.base.algorithm.parameter.keys;

import com.zalvevio.api.base.algorithm.ParameterValidationHandler;
import com.zalvevio.api.base.session.ApplicationContext;

import java.util.List;
import java.util.regex.Pattern;

final class StringKeyImpl extends AbstractKey<String> implements StringKey {
    private final Pattern pattern;
    private final
    String patternDescription;

    StringKeyImpl(final StringKeyBuilder builder) {
        super(String.class, builder);
        pattern = builder.pattern;
        patternDescription = builder.patternDescription;
    }

    @Override
    public String get() {
        return parameters.getStringParameter(uniqueKey).getValue();
    }

    @Override
    public Pattern getValuePattern() {
        return pattern;
    }

    @Override
    public String getValuePatternDescription() {
        return patternDescription;
    }

    @Override
    public List<String> getAll() {
        return parameters.getStringParameter(uniqueKey).getValues();
    }

    /**
     * The pattern is not part of the stored value definition; it is enforced only in
     * validateNotNull.
     */
    @Override
    public void write(final String value) {
        parameters.putStringParameter(uniqueKey, pf.createStringParameter(option, shortDescription, longDescription,
                pf.createStringParameterValueDefinition(),
                isMandatory, value));
    }

    @Override
    public void writeAll(List<String> values) {
        parameters.putStringParameter(
                uniqueKey, pf.createStringParameter(option, shortDescription, longDescription,
                pf.createStringParameterValueDefinition(),
                isMandatory, values));
    }

    @Override
    protected void validateNotNull(String value,
                                   ParameterValidationHandler errorHandler,
                                   ApplicationContext c) {
        // This is an identity check against the builder's default StringKey.ANY, so a key built
        // without matching() skips regex matching entirely.
        if (pattern == ANY) {
            return;
        }

        // matches() requires the whole string to fit the pattern, so for example [0-9]+ rejects
        // 12a. The pattern description is posted as the error message.
        if (!pattern.matcher(value).matches()) {
            errorHandler.postInvalidParameter(patternDescription, StringKeyImpl.this);
        }


    }
}
