package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.sliding;

/**
 * Sliding array backed by int[] storage, with indexed get, add and set.
 */
public interface SlidingIntArray extends SlidingArray<int[]> {

    int get(int index);

    void add(int index, int value);

    void set(int index, int value);
}
