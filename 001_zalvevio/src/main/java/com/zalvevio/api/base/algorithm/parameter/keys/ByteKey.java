/*
 * Byte parameter key exposing its range bounds, either of which may be null.
 */
package com.zalvevio.api.base.algorithm.parameter.keys;

public interface ByteKey extends Key<Byte> {
	
	Byte getMin();
	Byte getMax();
	
}
