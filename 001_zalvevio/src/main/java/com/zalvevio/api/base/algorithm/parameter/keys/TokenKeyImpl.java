/*
 * A key whose string values must be one of a fixed set of tokens, each with a text shown to the
 * user. Values are read from and written to the string parameter under the unique key. Validation
 * posts any non-null value that is not in the token set.
 */
package com.zalvevio.api.base.algorithm.parameter.keys;

import com.zalvevio.api.base.algorithm.ParameterValidationHandler;
import com.zalvevio.api.base.session.ApplicationContext;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class TokenKeyImpl extends AbstractKey<String> implements TokenKey {

    private final Map<String, String> tokens;

    TokenKeyImpl(final TokenKeyBuilder builder) {
        super(String.class, builder);
        // The map is copied, so tokens added to the builder after done do not change this key.
        tokens = new LinkedHashMap<String, String>(builder.tokens);
    }

    @Override
    public Set<String> getTokens() {
        return Collections.unmodifiableSet(tokens.keySet());
    }

    @Override
    public String getDescriptionFor(final String token) {
        final String description = tokens.get(token);
        // A token with no description, or any text that is not a token, is described by the text
        // itself.
        return description == null ? token : description;
    }

    @Override
    public String get() {
        return parameters.getStringParameter(uniqueKey).getValue();
    }

    @Override
    public List<String> getAll() {
        return parameters.getStringParameter(uniqueKey).getValues();
    }

    @Override
    protected void write(final String value) {
        // The value definition is made from the toString text of the token set, which gives "[a,
        // b]" for tokens a and b.
        parameters.putStringParameter(uniqueKey, pf.createStringParameter(option, shortDescription, longDescription,
                pf.createStringParameterValueDefinition(tokens.keySet().toString()), isMandatory, value));
    }

    @Override
    protected void writeAll(final List<String> values) {
        parameters.putStringParameter(uniqueKey, pf.createStringParameter(option, shortDescription, longDescription,
                pf.createStringParameterValueDefinition(tokens.keySet().toString()), isMandatory, values));
    }

    @Override
    protected void validateNotNull(final String value, final ParameterValidationHandler handler,
                                   final ApplicationContext context) {
        // The match is exact and case sensitive, so "A" is rejected when only "a" is a token.
        if (!tokens.containsKey(value)) {
            handler.postInvalidParameter(value + "" + tokens.keySet(), this);
        }
    }
}
