package com.zalvevio.data.bioinformatics.sequencecluster;

import java.io.Serializable;

/**
 * The older persisted form of a scattered local alignment; it is only read.
 */
public class ScatteredLocalAlignmentImplValue implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Each child must be Serializable, or writing fails with NotSerializableException.
     */
    public Object[] children;
    public int[] childSeparators;
    public Object sequence;
    public int multiMatchCount;
}
