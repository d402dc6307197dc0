/*
 * Byte parameter key that treats values as unsigned, from 0 to 255. The formatter prints b & 0xFF,
 * and validation compares unsigned ints against the optional min and max copied from the builder.
 * Reads and writes go through the shared AlgoParameters under the unique key, and the bounds are
 * also passed into the byte value definition.
 */
package com.zalvevio.api.base.algorithm.parameter.keys;

import com.zalvevio.api.base.algorithm.ParameterValidationHandler;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.base.util.Null;

import java.util.List;

final class ByteKeyImpl extends AbstractKey<Byte> implements ByteKey {
	
	final static Mapper<Byte, String> NON_NEGATIVE_MAPPER = new Mapper<Byte, String>() {
		public String getMappingOf(Byte b) {
			// Masking prints the stored byte -1 as 255 rather than -1.
			return String.valueOf(b & 0xFF);
		}
	};

	private final Byte min;
	private final Byte max;
	
	private static final String lessError = "";
	private static final String largerError = "";
	
	ByteKeyImpl(ByteKeyBuilder builder) {
		super(Byte.class, builder);
		min = builder.min;
		max = builder.max;
	}
	
	public Byte getMin() {
		return min;
	}

	public Byte getMax() {
		return max;
	}
	
	@Override
	protected void validateNotNull(final Byte value, ParameterValidationHandler handler, ApplicationContext context) {
		// Example: with min 10 and value (byte)200, the unsigned 200 is not below 10, whereas a
		// signed comparison would see -56 and reject it.
		final int intValue = Null.asUnsignedInteger(value);
		final Integer iMin = Null.asUnsignedInteger(min);
		final Integer iMax = Null.asUnsignedInteger(max);
		if (iMin != null) {
			if (intValue < iMin) {
				handler.postInvalidParameter(String.format(lessError, iMin), this);
				// Returning here skips the max check, so each value posts at most one range error.
				return;
			}
		}
		if (iMax != null) {
			if (iMax < intValue) {
				handler.postInvalidParameter(String.format(largerError, iMax), this);
			}
		}
	}

	public Byte get() {
		return parameters.getByteParameter(uniqueKey).getValue();
	}

	@Override
	public List<Byte> getAll() {
		return parameters.getByteParameter(uniqueKey).getValues();
	}

	@Override
	protected void write(final Byte value) {
		parameters.putByteParameter(uniqueKey, pf.createByteParameter(option, shortDescription,
				longDescription, pf.createByteParameterValueDefinition(min, max),
				isMandatory, value));
	}

	@Override
	protected void writeAll(final List<Byte> values) {
		parameters.putByteParameter(uniqueKey, pf.createByteParameter(option, shortDescription,
				longDescription, pf.createByteParameterValueDefinition(min, max),
				isMandatory, values));
	}

}
