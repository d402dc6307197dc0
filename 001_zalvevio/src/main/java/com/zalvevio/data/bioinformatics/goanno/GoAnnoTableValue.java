package com.zalvevio.data.bioinformatics.goanno;

import com.zalvevio.data.framework.CLCObjectImplValue;

/**
 * The persisted form of a GoAnnoTable.
 */
public class GoAnnoTableValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;

    /**
     * The object assigned here must be Serializable; the Object type does not enforce it.
     */
    public Object goAnnoTable;
}
