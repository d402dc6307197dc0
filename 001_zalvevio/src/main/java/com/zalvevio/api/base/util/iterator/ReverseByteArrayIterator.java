/*
 * Reads a byte array from its last element to its first. The position is the index of the next
 * byte to return: it counts down, and hasNext holds while it is at least 0. The ranged fill is
 * overridden to copy directly from the array instead of calling next once per byte.
 */
package com.zalvevio.api.base.util.iterator;

public final class ReverseByteArrayIterator extends AbstractBulkByteIterator {

    // ======================================================================
    // Constructors
    // ======================================================================
    
    public ReverseByteArrayIterator(byte[] array) {
        this.array=array;
        // An empty array starts at -1, so hasNext is false at once.
        this.index=this.array.length-1;
    }
    
    // ======================================================================
    // MovableByteIterator Implementation
    // ======================================================================
    
    @Override
    public void moveTo(int index) { this.index=index; }
    
    /**
     * Returns the current byte, then steps the position down by one.
     */
    @Override
    public byte next() { return array[index--]; }

    @Override
    public int getPosition() { return index; }
    
    // ======================================================================
    // BulkByteIterator Implementation 
    // ======================================================================
    
    @Override
    public int fill(final byte[] array, final int offset, final int length) {
        final byte[] source = this.array;
        // Only index+1 bytes remain; at index 4 with length 3, array[4], array[3] and array[2] are
        // copied and index becomes 1. At index -1, count is 0 and fill returns 0.
        final int    count  = Math.min(length,index+1);
        int    i;
        
        for (i=0;i<count;++i)
            array[offset+i]=source[index-i];
        
        // After the loop i equals count, so the position moves past every byte copied.
        index-=i;
        
        return i;
    }
    
    // ======================================================================
    // Iterator Implementation
    // ======================================================================
    
    @Override
    public boolean hasNext() { return index>=0; }

    
    // ======================================================================
    // Properties
    // ======================================================================
    
    private final byte[] array;
    private       int    index;
    
    
}
