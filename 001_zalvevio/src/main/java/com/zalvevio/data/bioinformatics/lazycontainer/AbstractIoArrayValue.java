package com.zalvevio.data.bioinformatics.lazycontainer;

import java.io.Serializable;

/**
 * The persisted state common to io arrays: the block size, the length and the ids of the
 * lazy references to the blocks (AbstractIoArray).
 */
public abstract class AbstractIoArrayValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public int blockSize;
    public int length;
    /**
     * Only ids of the block references are stored here, so the blocks are not written inline with
     * the array.
     */
    public String[] lazyRefUniqueIds;
    public int[] lazyRefIds;
}
