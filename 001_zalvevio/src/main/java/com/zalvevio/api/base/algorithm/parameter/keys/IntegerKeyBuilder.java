/*
 * Configures an integer key: values are formatted with IntegerKeyImpl.NUMBER_MAPPER, defaults come
 * from defaultsTo, and optional bounds come from minMax. done() passes the builder to
 * IntegerKeyImpl, which copies min and max at construction, so bounds changed afterwards do not
 * reach a key already built.
 */
package com.zalvevio.api.base.algorithm.parameter.keys;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;

import java.util.Arrays;

/**
 * Please refer to {@link IntegerKey}
 */
/*
 * Implicit contract:
 * 
 * 1. minMax is optional
 * 2. if both are specified max >= min (min<=max)
 * 
 */

public final class IntegerKeyBuilder extends AbstractKeyBuilder<Integer, IntegerKeyBuilder> {

	private static final String MIN_MAX_ERROR = decode("", 91, 33, 33, 114, 15);
	
	/**
	 * Null means that side is unbounded; IntegerKeyImpl reads these package-private fields
	 * directly.
	 */
	Integer min;
	Integer max;

	// Decodes a string literal stored in XOR-scrambled form
	private static String decode(String encoded, int... key) {
		char[] chars = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % key.length]);
		}
		return new String(chars).intern();
	}

	public IntegerKeyBuilder(AlgoParameters parameters, String uniqueKey) {
		super(parameters, uniqueKey);
		this.userFormatter = IntegerKeyImpl.NUMBER_MAPPER; 
	}

	@Override
	public IntegerKeyBuilder defaultsTo(Integer ... values) {
		this.defaultValues = Arrays.asList(values.clone());
		return this;
	}
	
	@Override
	public IntegerKey done() {
		return new IntegerKeyImpl(this);
	}
	
	public IntegerKeyBuilder minMax(Integer min, Integer max) {
		// The check runs only when both bounds are given: minMax(5, 3) throws, while minMax(3, 3)
		// and minMax(null, 3) are accepted.
		if(min != null && max != null && max < min) {
			throw new IllegalArgumentException(MIN_MAX_ERROR);
		}
		this.min = min;
		this.max = max;
		return this;
	}

}
