package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.sliding;

/**
 * Sliding array backed by boolean[] storage, with indexed get and set.
 */
public interface SlidingBooleanArray extends SlidingArray<boolean[]> {

    boolean get(int index);

    void set(int index, boolean value);
}
