/*
 * Keeps bytes in a growable backing array whose first size slots are the list and whose remaining
 * slots are spare capacity. The protected hooks fastGet, fastSet, removeRange and addRange act on
 * that prefix, the last two shifting the tail with System.arraycopy and adjusting size. Growth
 * happens in ensureCapacity, which addRange calls before shifting.
 */
package com.zalvevio.api.base.util.primitive.bytes;

import com.zalvevio.api.base.util.ArrayTools;
import com.zalvevio.api.base.util.iterator.ByteIterator;

import java.util.Collection;
import java.util.Iterator;

final class MutableByteList extends AbstractByteList implements ByteList, ByteArrayAccess {

    /**
     * Its length is the capacity and may exceed size; array() returns it as is, spare tail
     * included.
     */
    private byte[] array;

    private int size;

    public MutableByteList() {
        array = new byte[10];
    }

    public MutableByteList(byte v) {
        array = new byte[11];
        array[0] = v;
        this.size = 1;
    }

    public MutableByteList(final byte[] array) {
        size = array.length;
        // Capacity is about ten percent above size, computed in long so size times 110 cannot
        // overflow int; 20 elements give 22 slots, while 5 give 5 and 0 give 0.
        this.array = new byte[(int) Math.min((size * 110L) / 100, Integer.MAX_VALUE)];
        System.arraycopy(array, 0, this.array, 0, array.length);
    }

    /**
     * Java-Collections type of constructor working on boxed values. Using the
     * {@link #MutableByteList(ByteCollection)} avoids boxing.
     */
    public MutableByteList(Collection<Byte> c) {
        this.size = c.size();
        this.array = new byte[(int) Math.min((size() * 110L) / 100, Integer.MAX_VALUE)];

        Iterator<Byte> it = c.iterator();
        // Reads exactly the size counted before iterating.
        for (int i = 0; i < size; i++) {
            array[i] = it.next();
        }
    }

    public MutableByteList(ByteCollection c) {
        this.size = c.size();
        this.array = new byte[(int) Math.min((size() * 110L) / 100, Integer.MAX_VALUE)];

        ByteIterator it = c.iterator();
        for (int i = 0; i < size; i++) {
            array[i] = it.next();
        }
    }

    @Override
    public byte[] array() {
        return array;
    }

    @Override
    protected void removeRange(int fromIndex, int count) {
        if (count == 0) {
            return;
        } else if (fromIndex + count < size) {
            // Moves the elements after the removed range down over it; when the range reaches the
            // end nothing follows, so only size shrinks. E.g. size 8, remove 3 from index 2:
            // indices 5 to 7 move to 2 to 4, size becomes 5. Bytes past the new size are left in
            // place.
            System.arraycopy(array, fromIndex + count, array, fromIndex, size - (fromIndex + count));
        }
        size -= count;

    }

    @Override
    protected void addRange(int atIndex, int countPastEnd) {
        if (countPastEnd == 0) {
            return;
        }
        // Capacity is ensured first, since the shift writes up to index size + countPastEnd - 1.
        ensureCapacity(size + countPastEnd);
        if (atIndex < size) {
            // Opens a gap of countPastEnd slots at atIndex; e.g. size 5, add 3 at 2: indices 2 to
            // 4 move to 5 to 7 and size becomes 8. The gap is not cleared and still holds old
            // bytes until written.
            System.arraycopy(array, atIndex, array, atIndex + countPastEnd, size - atIndex);
        }

        size += countPastEnd;
    }

    @Override
    protected byte fastGet(final int i) {
        return array[i];
    }

    @Override
    protected void fastSet(final int i, final byte v) {
        array[i] = v;
    }

    @Override
    public byte[] toArray() {
        // Copies only the first size bytes, leaving spare capacity out.
        return ArrayTools.getSubArray(array, 0, size);
    }

    @Override
    public int size() {
        return size;
    }

    /**
     * Ensure the backing array of this MutableByteList can hold the given number of
     * elements.
     *
     * @param minLimit size to at minimum hold
     */
    private void ensureCapacity(int minLimit) {
        // New length is the larger of minLimit and the grown length, so 10 slots become 16, while
        // 0 slots asked to hold 3 get exactly 3.
        if (array.length >= minLimit) {
            return;
        }
        // Calculate new size as 1.5*oldSize + 1
        array = ArrayTools.newLength(array, Math.max(minLimit, 3 * array.length / 2 + 1));
    }

}
