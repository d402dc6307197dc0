package com.zalvevio.data.bioinformatics.variant;

import java.io.Serializable;

/**
 * The persisted state common to sequence alterations: the start and end positions.
 */
public abstract class SequenceAlterationValue implements Serializable {

    /**
     * Subclass values are checked against this number too, so changing it breaks reading all of
     * them.
     */
    private static final long serialVersionUID = 1L;

    public int start;
    public int end;
}
