/*
 * Gives byte iterators bulk copying built on repeated hasNext and next calls.
 */
package com.zalvevio.api.base.util.iterator;

public abstract class AbstractBulkByteIterator implements BulkByteIterator {

    
    @Override
    public final int fill(byte[] array) { return fill(array,0,array.length); }
    
    @Override
    public int fill(byte[] array, int offset, int length) {
        // Stops early when exhausted: with 3 bytes left and length 5, returns 3.
        for (int i=0;i<length;++i)
            if (hasNext()) array[offset+i]=next();
            else return i;
        return length;
    }
    
}
