/*
 * Declares the boxing-free byte version of the collection contract: membership, add and remove of
 * single bytes, and bulk operations that take another ByteCollection, iterated with a
 * ByteIterator.
 */
package com.zalvevio.api.base.util.primitive.bytes;

import com.zalvevio.api.base.util.iterator.ByteIterator;
import com.zalvevio.api.base.util.primitive.PrimitiveCollection;

public interface ByteCollection extends PrimitiveCollection<Byte, byte[]> {
    ByteIterator iterator();

    boolean contains(byte v);

    boolean add(byte v);

    boolean remove(byte o);

    boolean containsAll(ByteCollection other);

    boolean addAll(ByteCollection other);

    boolean retainAll(ByteCollection other);

    boolean removeAll(ByteCollection other);
}
