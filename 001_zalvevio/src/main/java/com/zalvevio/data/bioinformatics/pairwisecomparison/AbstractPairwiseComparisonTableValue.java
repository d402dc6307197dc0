package com.zalvevio.data.bioinformatics.pairwisecomparison;

import java.io.Serializable;

/**
 * The fields that the persisted forms of the subclasses of AbstractPairwiseComparisonTable share.
 */
public abstract class AbstractPairwiseComparisonTableValue implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Implements Serializable directly, not through CLCObjectImplValue, so no superclass state is
     * written.
     */
    public String name;
    public int size;
    public String description;
    public boolean isSymmetric;
    public double minimumMagnitude;
    public double maximumMagnitude;
}
