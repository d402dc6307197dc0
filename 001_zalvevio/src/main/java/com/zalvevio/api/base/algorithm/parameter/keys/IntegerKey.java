/*
 * Integer key with optional inclusive lower and upper bounds.
 */
package com.zalvevio.api.base.algorithm.parameter.keys;

/**
 * @see IntegerKeyBuilder
 *
 */
public interface IntegerKey extends Key<Integer> {

	Integer getMin();
	
	Integer getMax();
	 

}
