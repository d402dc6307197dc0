/*
 * Boolean key whose values live in the shared AlgoParameters under its unique key. Both write
 * methods build a Boolean parameter from the inherited option, descriptions and mandatory flag,
 * taking either one value or a list of values.
 */
package com.zalvevio.api.base.algorithm.parameter.keys;

import com.zalvevio.api.base.util.Mapper;

import java.util.List;

final class BooleanKeyImpl extends AbstractKey<Boolean> implements BooleanKey {
	
	private static final String TRUE_TEXT = "";
	private static final String FALSE_TEXT = "";
	
	final static Mapper<Boolean, String> YES_NO_MAPPER = new Mapper<Boolean, String>() {
		public String getMappingOf(final Boolean b) {
			// The ternary unboxes its argument, so a null Boolean throws NullPointerException.
			return b ? TRUE_TEXT : FALSE_TEXT;
		}
	};
	
	BooleanKeyImpl(BooleanKeyBuilder builder) {
		super(Boolean.class, builder);
	}

	public Boolean get() {
		return parameters.getBooleanParameter(uniqueKey).getValue();
	}

	@Override
	public List<Boolean> getAll() {
		return parameters.getBooleanParameter(uniqueKey).getValues();
	}

	@Override
	protected void write(final Boolean value) {
		// The Boolean value definition takes no arguments, while the byte key passes its min and
		// max into its definition.
		parameters.putBooleanParameter(uniqueKey, pf.createBooleanParameter(option, shortDescription,
				longDescription, pf.createBooleanParameterValueDefinition(),
				isMandatory, value));
	}

	@Override
	protected void writeAll(final List<Boolean> values) {
		parameters.putBooleanParameter(uniqueKey, pf.createBooleanParameter(option, shortDescription,
				longDescription, pf.createBooleanParameterValueDefinition(),
				isMandatory, values));
	}

}
