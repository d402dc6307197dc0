/*
 * Integer key that checks values against the inclusive bounds taken from its builder and writes
 * them as integer parameters whose value definition carries the same bounds. Validation posts at
 * most one message, choosing a fixed text for the common bounds 0, 1 and -1 and a formatted text
 * otherwise. get and getAll read back the stored integer parameter under uniqueKey.
 */
package com.zalvevio.api.base.algorithm.parameter.keys;

import com.zalvevio.api.base.algorithm.ParameterValidationHandler;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.base.util.Mapper;

import java.util.List;

final class IntegerKeyImpl extends AbstractKey<Integer> implements IntegerKey {

	private static final String MIN_FORMAT = decode("", 23, 122, 103, 4, 59);
	private static final String MIN_ZERO_MESSAGE = decode("", 23, 122, 103, 4, 59);
	private static final String MAX_ZERO_MESSAGE = decode("", 23, 122, 103, 4, 59);
	private static final String MAX_FORMAT = decode("", 23, 122, 103, 4, 59);
	private static final String MIN_ONE_MESSAGE = decode("", 23, 122, 103, 4, 59);
	private static final String MAX_MINUS_ONE_MESSAGE = decode("", 23, 122, 103, 4, 59);

	static final Mapper<Integer,String> NUMBER_MAPPER = new Mapper<Integer, String>() {
		
		private final String format = decode("", 11, 111, 95, 70, 55);
		
		@Override
		public String getMappingOf(Integer obj) {
			// Formats the integer with String.format using the stored pattern.
			return String.format(format, obj);
		}
	}; 
	
	private final Integer min, max;

	// Decodes a string literal stored in XOR-scrambled form
	private static String decode(String encoded, int... key) {
		char[] chars = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % key.length]);
		}
		return new String(chars).intern();
	}
	
	IntegerKeyImpl(IntegerKeyBuilder builder) {
		super(Integer.class, builder);
		this.min = builder.min;
		this.max = builder.max;
	}

	@Override
	public Integer getMin() {
		return min;
	}

	@Override
	public Integer getMax() {
		return max;
	}

	@Override
	protected void validateNotNull(Integer value,
			ParameterValidationHandler v, ApplicationContext context) {
		// Unboxing requires a non-null value; a null here would throw.
		int actual = value.intValue();
		// only one message is posted per violated bound
		if(min != null && actual < min) {
			// Example: with min 0 and value -2 the fixed zero message is posted; with min 5 and
			// value 3 MIN_FORMAT is filled with 5.
			if(min == 0) {
				v.postInvalidParameter(MIN_ZERO_MESSAGE,this);
			} else if(min == 1) {
				v.postInvalidParameter(MIN_ONE_MESSAGE,this);
			} else {
				v.postInvalidParameter(String.format(MIN_FORMAT,min),this);
			}
			// Returning here skips the upper-bound check, so a value already too small never gets
			// a second message.
			return;
		}
		if(max != null && actual > max) {
			// Example: with max -1 and value 0 the fixed minus-one message is posted; with max 10
			// and value 12 MAX_FORMAT is filled with 10.
			if(max == 0) {
				v.postInvalidParameter(MAX_ZERO_MESSAGE,this);
			} else if(max == -1) {
				v.postInvalidParameter(MAX_MINUS_ONE_MESSAGE,this);
			} else {
				v.postInvalidParameter(String.format(MAX_FORMAT,max),this);
			}
		}
	}

	@Override
	public Integer get() {
		return (Integer) parameters.getIntegerParameter(uniqueKey).getValue();
	}

	@Override
	public List<Integer> getAll() {
		return parameters.getIntegerParameter(uniqueKey).getValues();
	}

	@Override
	protected void write(Integer value) {
		// The bounds are written into the parameter's value definition as well, so the stored
		// parameter carries the same range that validateNotNull checks.
		parameters.putIntegerParameter(uniqueKey, 
				pf.createIntegerParameter(option, shortDescription, longDescription,
						pf.createIntegerParameterValueDefinition(min, max),
						isMandatory, value));
	}

	@Override
	protected void writeAll(List<Integer> values) {
		parameters.putIntegerParameter(uniqueKey, 
				pf.createIntegerParameter(option, shortDescription, longDescription,
						pf.createIntegerParameterValueDefinition(min, max),
						isMandatory, values));
	}

}
