package com.zalvevio.data.bioinformatics.lazycontainer;

import java.io.Serializable;

/**
 * The persisted state common to lazy io lists: the maximum block size and the elements
 * (AbstractLazyIoList.writeReplaceLazyIoList / restoreStateLazyIoList).
 */
public abstract class AbstractLazyIoListValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public int maxBlockSize;
    /**
     * Elements are written inline as an Object[]; the array length is kept, null slots included.
     */
    public Object[] elements;
}
