package com.zalvevio.api.base.util.primitive.chars;

import com.zalvevio.api.base.util.primitive.PrimitiveSet;

/**
 * Primitive version of {@link java.util.Set}
 *
 */
public interface CharSet extends CharCollection, PrimitiveSet<Character, char[]> {
}
