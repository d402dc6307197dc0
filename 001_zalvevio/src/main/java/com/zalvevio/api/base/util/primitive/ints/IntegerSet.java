/*
 * Marks int collections with set semantics, joining IntegerCollection and PrimitiveSet.
 */
package com.zalvevio.api.base.util.primitive.ints;

import com.zalvevio.api.base.util.primitive.PrimitiveSet;

public interface IntegerSet extends IntegerCollection, PrimitiveSet<Integer, int[]> {
	
}
