/*
 * Walks a double array and returns each element boxed as Double, with a position that can be read
 * and reset. The array reference is kept as given, so later writes to it show through. The stored
 * length bounds the position itself: with offset 1 and length 4, next yields indices 1, 2 and 3.
 */
package com.zalvevio.api.base.util.iterator;

public final class DoubleArrayObjectIterator implements MovableObjectIterator<Double> {

    // ======================================================================
    // Constructors
    // ======================================================================
    
    public DoubleArrayObjectIterator(double[] array) {
        this.array       = array;
        this.index       = 0;
        this.length      = array.length;
    }
    
    public DoubleArrayObjectIterator(double[] array, int offset, int length) {
        this.array       = array;
        this.index       = offset;
        this.length      = length;
    }
    
    // ======================================================================
    // MovableIterator Implementation
    // ======================================================================
    
    @Override
    public void moveTo(int index) { this.index=index; }

    @Override
    public int getPosition() { return index; }
    
    // ======================================================================
    // Iterator Implementation
    // ======================================================================
    
    @Override
    public Double next() { index=index+1; return array[index-1]; }

    @Override
    public void remove() { throw new UnsupportedOperationException(); }

    /**
     * next does not check this bound, so reading past it continues into the array until an
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public boolean hasNext() { return index<length; }
    
    // ======================================================================
    // Properties
    // ======================================================================
    
    private final double[] array;
    /**
     * Index that the next call to next reads; moveTo sets it without any range check.
     */
    private       int      index;
    private final int      length;
    
}
