/*
 * Builder for password keys; done() produces a PasswordKeyImpl from the builder's settings.
 */
package com.zalvevio.api.base.algorithm.parameter.keys;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;

import java.util.Arrays;

public class PasswordKeyBuilder extends AbstractKeyBuilder<String, PasswordKeyBuilder> {
    protected PasswordKeyBuilder(final AlgoParameters p, final String uniqueKey) {
        super(p, uniqueKey);
    }

    @Override
    public PasswordKey done() {
        return new PasswordKeyImpl(this);
    }

    @Override
    public PasswordKeyBuilder defaultsTo(String... values) {
        // Defaults are copied from the varargs array, so later changes to the caller's array do
        // not affect them.
        defaultValues = Arrays.asList(values.clone());
        return this;
    }
}
