/*
 * Configures and produces Boolean parameter keys with a yes/no display formatter; done passes the
 * builder itself to BooleanKeyImpl.
 */
package com.zalvevio.api.base.algorithm.parameter.keys;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;

import java.util.Arrays;

public final class BooleanKeyBuilder extends AbstractKeyBuilder<Boolean, BooleanKeyBuilder> {
	
	public BooleanKeyBuilder(final AlgoParameters parameters, final String uniqueKey) {
		super(parameters, uniqueKey);
		userFormatter = BooleanKeyImpl.YES_NO_MAPPER;
	}
	
	@Override
	public BooleanKeyBuilder defaultsTo(Boolean... defaultValues) {
		// Cloning the varargs array keeps later writes to the caller's array out of the stored
		// defaults.
		this.defaultValues = Arrays.asList(defaultValues.clone());
		return this;
	}

	@Override
	public BooleanKey done() {
		return new BooleanKeyImpl(this);
	}
	
}
