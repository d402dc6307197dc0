package com.zalvevio.api.base.util.primitive.bytes;

import com.zalvevio.api.base.util.primitive.PrimitiveSet;

/**
 * Set of byte values, where complement works over all 256 possible values.
 */
public interface ByteSet extends ByteCollection, PrimitiveSet<Byte, byte[]> {
    /**
     * Replaces the current set with its complement
     * <p>
     * Thread safety: mutates memory
     */
    void complement();
}
