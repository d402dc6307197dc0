/*
 * Collects the settings of a token key: the defaults and the accepted tokens with their
 * descriptions, in the order they were added. done passes this builder to TokenKeyImpl, which
 * copies the token map.
 */
package com.zalvevio.api.base.algorithm.parameter.keys;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.util.MapperTools;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The builder of a {@link TokenKey}.
 */
public final class TokenKeyBuilder extends AbstractKeyBuilder<String, TokenKeyBuilder> {

    final Map<String, String> tokens = new LinkedHashMap<String, String>();

    public TokenKeyBuilder(AlgoParameters parent, String uniqueKey) {
        super(parent, uniqueKey);
        userFormatter = MapperTools.idMapper();
    }

    @Override
    public TokenKeyBuilder defaultsTo(String... value) {
        // The array is cloned before Arrays.asList wraps it, so later changes to the caller's
        // array do not change the defaults.
        defaultValues = Arrays.asList(value.clone());
        return this;
    }

    /**
     * Adds an accepted token with the text that the user sees for it.
     */
    public TokenKeyBuilder withDescribedToken(final String token, final String description) {
        // Adding the same token again replaces its description but keeps the token in its first
        // position.
        tokens.put(token, description);
        return this;
    }

    @Override
    public TokenKey done() {
        return new TokenKeyImpl(this);
    }

}
