package com.zalvevio.data.bioinformatics.pairwisecomparison;

/**
 * The persisted form of a SimpleIntPairwiseComparisonTable.
 */
public class SimpleIntPairwiseComparisonTableValue extends AbstractPairwiseComparisonTableValue {

    private static final long serialVersionUID = 1L;

    /**
     * Rows may differ in length; an int[][] does not enforce a square size by size shape.
     */
    public int[][] values;
}
