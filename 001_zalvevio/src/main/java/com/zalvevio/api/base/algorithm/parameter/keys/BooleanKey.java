package com.zalvevio.api.base.algorithm.parameter.keys;

/**
 * Represents algorithm parameters which are Booleans.
 */
public interface BooleanKey extends Key<Boolean> {
	
}
