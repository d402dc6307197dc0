/*
 * Static factories hand out the package's byte set and list classes, choosing a mutable or
 * immutable class by method name. The immutable factories return shared empty instances for empty
 * input instead of allocating, while the mutable ones always build a new object.
 */
package com.zalvevio.api.base.util.primitive.bytes;

import java.util.Collection;

public final class ByteCollections {

    /**
     * Shared by every immutable set factory that receives no elements, so those calls all return
     * this same object.
     */
    public final static ByteSet EMPTY_SET = ImmutableByteSet.EMPTY;

    public final static ByteList EMPTY_LIST = ImmutableByteList.EMPTY;

    private ByteCollections() {}

    public static ByteSet mutableSetOf() {
        return new MutableByteSet();
    }

    public static ByteSet mutableSetOf(byte v) {
        return new MutableByteSet(v);
    }

    public static ByteSet mutableSetOf(byte... elements) {
        return new MutableByteSet(elements);
    }

    public static ByteSet mutableSetOf(ByteCollection c) {
        return new MutableByteSet(c);
    }

    public static ByteSet mutableSetOf(Collection<Byte> c) {
        return new MutableByteSet(c);
    }

    public static ByteSet immutableSetOf() {
        return EMPTY_SET;
    }

    /**
     * Unlike the empty case, each call allocates a new set, even for a byte passed before.
     */
    public static ByteSet immutableSetOf(byte v) {
        return new ImmutableByteSet(v);
    }

    public static ByteSet immutableSetOf(byte... elements) {
        // An empty varargs call lands here as well, so it returns the shared set rather than a new
        // one.
        if (elements.length == 0) {
            return EMPTY_SET;
        }
        return new ImmutableByteSet(elements);
    }

    public static ByteSet immutableSetOf(ByteCollection c) {
        if (c.isEmpty()) {
            return EMPTY_SET;
        }
        return new ImmutableByteSet(c);
    }

    public static ByteSet immutableSetOf(Collection<Byte> c) {
        if (c.isEmpty()) {
            return EMPTY_SET;
        }
        return new ImmutableByteSet(c);
    }

    public static ByteList mutableListOf() {
        return new MutableByteList();
    }

    public static ByteList mutableListOf(byte v) {
        return new MutableByteList(v);
    }

    public static ByteList mutableListOf(byte... elements) {
        return new MutableByteList(elements);
    }

    public static ByteList mutableListOf(Collection<Byte> c) {
        return new MutableByteList(c);
    }

    public static ByteList mutableListOf(ByteCollection c) {
        return new MutableByteList(c);
    }

    public static ByteList immutableListOf() {
        return EMPTY_LIST;
    }

    public static ByteList immutableListOf(byte v) {
        return new ImmutableByteList(v);
    }

    public static ByteList immutableListOf(byte... elements) {
        if (elements.length == 0) {
            return EMPTY_LIST;
        }
        // The array is cloned, so the caller's later writes to it do not reach the list.
        return new ImmutableByteList(elements, true);
    }

    public static ByteList immutableListWrapping(byte[] elements) {
        // Wraps the caller's array without copying: later writes to that array show through the
        // list, and an empty array gives a new list rather than EMPTY_LIST.
        return new ImmutableByteList(elements, false);
    }

    public static ByteList immutableListOf(Collection<Byte> c) {
        // Checked before construction so empty boxed or primitive collections share EMPTY_LIST.
        if (c.isEmpty()) {
            return EMPTY_LIST;
        }
        return new ImmutableByteList(c);
    }

    public static ByteList immutableListOf(ByteCollection c) {
        if (c.isEmpty()) {
            return EMPTY_LIST;
        }
        return new ImmutableByteList(c);
    }

}
