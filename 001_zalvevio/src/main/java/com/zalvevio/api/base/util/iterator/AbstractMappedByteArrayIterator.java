package com.zalvevio.api.base.util.iterator;

/**
 * Walks a byte array from index 0 up, giving each byte through {@link #map(byte)}.
 */
public abstract class AbstractMappedByteArrayIterator extends AbstractBulkByteIterator {
    // ======================================================================
    // Constructors
    // ======================================================================
    public AbstractMappedByteArrayIterator(byte[] array) {
        // The array is kept, not copied, so later writes to it show up in what next gives.
        this.array=array;
        this.index=0;
    }
    // ======================================================================
    // Mapping
    // ======================================================================
    /**
     * @return the value given for a byte of the array
     */
    protected abstract byte map(byte b);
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
    /**
     * Each call maps the byte again, so going back with moveTo maps the same byte once more. Past
     * the end, the array access throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public byte next() { return map(array[index++]); }
    // ======================================================================
    // Iterator Implementation
    // ======================================================================
    @Override
    public boolean hasNext() { return index<array.length; }
    // ======================================================================
    // Properties
    // ======================================================================
    private final byte[] array;
    private       int    index;
}
