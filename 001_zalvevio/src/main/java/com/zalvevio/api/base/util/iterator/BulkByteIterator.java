package com.zalvevio.api.base.util.iterator;

/**
 * Byte iterator that can also copy many bytes into an array in one call.
 */
public interface BulkByteIterator extends MovableByteIterator {

    // Returns number of entries added.
    int fill(byte[] array);
    /**
     * Returns the count actually written from offset onward, which is at most length.
     */
    int fill(byte[] array, int offset, int length);
    
}
