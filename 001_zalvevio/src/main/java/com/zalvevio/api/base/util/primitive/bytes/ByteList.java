package com.zalvevio.api.base.util.primitive.bytes;

import com.zalvevio.api.base.util.iterator.MovableByteIterator;
import com.zalvevio.api.base.util.primitive.PrimitiveList;

/**
 * Interface describing a Collection of byte elements that can be accessed index
 * wise. <br>
 * This provides list operations without boxing for {@code byte}s. It does NOT
 * extend the Java Collections List.
 */
public interface ByteList extends ByteCollection, PrimitiveList<Byte, byte[]> {
    /**
     * List iteration yields a movable iterator instead of the plain byte iterator of the
     * collection.
     */
    MovableByteIterator iterator();

    // List access of elements
    byte get(int index);

    byte set(int index, byte b);

    int indexOf(byte v);

    int lastIndexOf(byte v);

    byte removeAt(int index);

    void add(int index, byte v);

    void addAll(int index, ByteCollection c);

    ByteList subList(int fromIndex, int toIndex);

}
