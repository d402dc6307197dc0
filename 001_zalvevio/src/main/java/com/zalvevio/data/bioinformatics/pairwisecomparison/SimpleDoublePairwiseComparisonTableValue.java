package com.zalvevio.data.bioinformatics.pairwisecomparison;

/**
 * The persisted form of a SimpleDoublePairwiseComparisonTable.
 */
public class SimpleDoublePairwiseComparisonTableValue extends AbstractPairwiseComparisonTableValue {

    private static final long serialVersionUID = 1L;

    /**
     * Rows may differ in length; a double[][] does not enforce a square size by size shape.
     */
    public double[][] values;
}
