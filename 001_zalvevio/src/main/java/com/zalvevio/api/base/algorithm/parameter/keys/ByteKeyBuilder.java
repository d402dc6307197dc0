package com.zalvevio.api.base.algorithm.parameter.keys;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.util.Null;

import java.util.Arrays;

public final class ByteKeyBuilder extends AbstractKeyBuilder<Byte, ByteKeyBuilder> {
	
	private static final String rangeError = "";

	Byte min;
	Byte max;
	
	public ByteKeyBuilder(final AlgoParameters parameters, final String uniqueKey) {
		super(parameters, uniqueKey);
		userFormatter = ByteKeyImpl.NON_NEGATIVE_MAPPER;
	}
	
	@Override
	public ByteKeyBuilder defaultsTo(Byte... defaultValues) {
		this.defaultValues = Arrays.asList(defaultValues.clone());
		return this;
	}
	
	/**
	 * Add validation of range to this key. Both bounds are read as unsigned
	 * values; a null bound is not checked.
	 * 
	 * @param min  lower bound, or null
	 * @param max  upper bound, or null
	 * @return     this
	 */
	public ByteKeyBuilder minMax(final Byte min, final Byte max) {
		final Integer iMin = Null.asUnsignedInteger(min);
		final Integer iMax = Null.asUnsignedInteger(max);
		if (iMin != null && iMax != null) {
			if (iMax < iMin) {
				throw new IllegalArgumentException(rangeError);
			}
		}
		this.min = min;
		this.max = max;
		return this;
	}

	@Override
	public ByteKey done() {
		return new ByteKeyImpl(this);
	}

}
