/*
 * Holds a fixed list of bytes in an array whose length is the list size, serving reads through the
 * fastGet hook it overrides from AbstractByteList. Each size-changing hook, fastSet, sort, reverse
 * and permute throws UnsupportedOperationException. The list's own methods therefore reject
 * writes, but the array passed in when wrapping, or returned by array(), can still be changed from
 * outside. hashCode and toString come from Arrays over that array.
 */
package com.zalvevio.api.base.util.primitive.bytes;

import com.zalvevio.api.base.math.permutation.Permutation;
import com.zalvevio.api.base.util.ArrayTools;
import com.zalvevio.api.base.util.iterator.ByteIterator;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

final class ImmutableByteList extends AbstractByteList implements ByteList, ByteArrayAccess {
    /**
     * Shared empty instance that ByteCollections returns for empty input.
     */
    final static ImmutableByteList EMPTY = new ImmutableByteList();

    final byte[] array;

    /**
     * create an empty list
     */
    ImmutableByteList() {
        this.array = new byte[0];
    }

    /**
     * create a single element list
     */
    ImmutableByteList(final byte v) {
        this.array = new byte[] {
                v
        };

    }

    /**
     * @param values ordered values of the list
     * @param copy   if the array is copied rather than wrapped
     */
    ImmutableByteList(final byte[] values, boolean copy) {
        // With copy false the list shares the caller's array, so its length becomes the size and
        // the caller's later writes appear in the list.
        this.array = copy ? values.clone() : values;
    }

    /**
     * @param c collection to extract from
     */
    ImmutableByteList(final Collection<Byte> c) {
        // Sized from c.size() before iterating; a null element throws NullPointerException when it
        // is unboxed into the array.
        this.array = new byte[c.size()];
        int i = 0;
        for (Byte b : c) {
            array[i++] = b;
        }
    }

    /**
     * Extracts byte values from the Byte Collection.
     */
    ImmutableByteList(ByteCollection c) {
        this.array = new byte[c.size()];
        ByteIterator it = c.iterator();
        // Takes exactly size() values from the iterator without calling hasNext, so the collection
        // must yield that many.
        for (int i = 0; i < array.length; i++) {
            array[i] = it.next();
        }
    }

    @Override
    public byte[] array() {
        // Returns the backing array itself, not a copy; toArray is the copying form.
        return array;
    }

    @Override
    protected byte fastGet(final int i) {
        return array[i];
    }

    @Override
    public int size() {
        return this.array.length;
    }

    @Override
    public byte[] toArray() {
        return this.array.clone();
    }

    @Override
    public List<Byte> toList() {
        return ArrayTools.toList(array);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(array);
    }

    @Override
    public String toString() {
        return Arrays.toString(array);
    }

    @Override
    protected void removeRange(int fromIndex, int count) {
        // Size changes are rejected here and in addRange, as are fastSet, sort, reverse and
        // permute below.
        throw new UnsupportedOperationException();
    }

    @Override
    protected void addRange(int atIndex, int countPastEnd) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected void fastSet(int i, byte v) {
        throw new UnsupportedOperationException();

    }

    @Override
    public void sort() {
        throw new UnsupportedOperationException();

    }

    @Override
    public void reverse() {
        throw new UnsupportedOperationException();

    }

    @Override
    public void permute(Permutation p) {
        throw new UnsupportedOperationException();

    }
}
