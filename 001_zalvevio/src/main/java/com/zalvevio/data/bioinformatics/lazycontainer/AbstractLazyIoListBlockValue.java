package com.zalvevio.data.bioinformatics.lazycontainer;

import java.io.Serializable;

/**
 * The persisted state common to the blocks of lazy io lists: the maximum block size and the
 * elements of the block (AbstractLazyIoListBlock).
 */
public abstract class AbstractLazyIoListBlockValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public int maxBlockSize;
    /**
     * Every element must be Serializable; the Object[] type gives no check when the block is
     * written.
     */
    public Object[] elements;
}
