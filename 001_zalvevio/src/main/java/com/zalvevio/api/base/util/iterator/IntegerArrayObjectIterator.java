/*
 * Walks an int array and returns each element boxed as Integer, with a position that can be read
 * and reset. The array reference is kept as given, so later writes to it show through. The stored
 * length bounds the position itself: with offset 2 and length 5, next yields indices 2, 3 and 4.
 */
package com.zalvevio.api.base.util.iterator;

public final class IntegerArrayObjectIterator implements MovableObjectIterator<Integer> {

    // ======================================================================
    // Constructors
    // ======================================================================
    
    public IntegerArrayObjectIterator(int[] array) {
        this.array       = array;
        this.index       = 0;
        this.length      = array.length;
    }
    
    public IntegerArrayObjectIterator(int[] array, int offset, int length) {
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
    public Integer next() { index=index+1; return array[index-1]; }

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
    
    private final int[] array;
    /**
     * Index that the next call to next reads; moveTo sets it without any range check.
     */
    private       int   index;
    private final int   length;
    
}
