/*
 * Hands out the bytes of one array in index order, either singly through next or in blocks through
 * fill. Both advance the same index field, so the two can be mixed and each call goes on where the
 * last stopped. moveTo and getPosition save and restore that index, and hasNext turns false once
 * it reaches the array length.
 */
package com.zalvevio.api.base.util.iterator;

/**
 * Walks a byte array from index 0 up to its last element.
 */
public final class ByteArrayIterator extends AbstractBulkByteIterator {
    // ======================================================================
    // Constructors
    // ======================================================================
    public ByteArrayIterator(byte[] array) {
        this.array=array;
        this.index=0;
    }
    // ======================================================================
    // MovableByteIterator Implementation
    // ======================================================================
    @Override
    public void moveTo(int index) { this.index=index; }
    /**
     * The position is the index that next will read.
     */
    @Override
    public int getPosition() { return index; }
    @Override
    public byte next() { return array[index++]; }
    // ======================================================================
    // BulkByteIterator Implementation
    // ======================================================================
    @Override
    public int fill(final byte[] array, final int offset, final int length) {
        // Copies at most the bytes still left.
        final int count = Math.max(0, Math.min(length, this.array.length - index));
        // Example: with a 10-byte array, index 7 and length 5, count is min(5, 3) = 3, so bytes
        // 7..9 land at offset..offset+2 and 3 is returned. The max with 0 turns a negative length,
        // or an index moved past the end, into a copy of nothing.
        System.arraycopy(this.array, index, array, offset, count);
        // Advancing by count makes the next read start after the copied bytes; a return of 0 means
        // nothing is left.
        index += count;
        return count;
    }
    // ======================================================================
    // Iterator Implementation
    // ======================================================================
    @Override
    public boolean hasNext() { return index<array.length; }
    // ======================================================================
    // Properties
    // ======================================================================
    private final byte[] array;
    /**
     * Index of the next byte to read; moveTo sets it with no range check.
     */
    private       int    index;
}
