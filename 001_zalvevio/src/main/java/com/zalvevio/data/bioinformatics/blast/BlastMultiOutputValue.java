package com.zalvevio.data.bioinformatics.blast;

import com.zalvevio.data.framework.CLCObjectImplValue;

/**
 * The persisted form of a BlastMultiOutput.
 */
public class BlastMultiOutputValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;

    /**
     * Untyped Object; the reader must cast it back to its type.
     */
    public Object blastResults;
}
