package com.zalvevio.base.algo.alignment;

/**
 * An alignment table that tells where the best alignment found is split.
 */
public interface SplitProvider
{
    /**
     * @return the index at which the best scoring cell was found
     */
    int getSplitIndex();
}
