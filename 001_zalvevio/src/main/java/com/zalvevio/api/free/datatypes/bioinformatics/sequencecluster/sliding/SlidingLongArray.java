package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.sliding;

/**
 * Sliding array backed by long[] storage, with indexed get, add and set.
 */
public interface SlidingLongArray extends SlidingArray<long[]> {

    long get(int index);

    void add(int index, long value);

    void set(int index, long value);
}
