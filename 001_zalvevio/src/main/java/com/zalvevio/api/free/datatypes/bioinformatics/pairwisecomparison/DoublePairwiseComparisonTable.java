package com.zalvevio.api.free.datatypes.bioinformatics.pairwisecomparison;

/**
 * This class provides a high level API for accessing arbitrary tables of pairwise comparisons.
 * <p/>
 * To simplify implementation, the implementation of this class is geared towards 0-based tables.
 * <p/>
 * Don't use this table as a key in a hash set (or a similar data type), we haven't implemented equals and hashcode yet.
 */
public interface DoublePairwiseComparisonTable extends PairwiseComparisonTable {

    /**
     * Compute the pairwise-comparison value for the pair of indices.
     *
     * @param x The index of the element in the x-axis.
     * @param y The index of the element in the y-axis.
     * @return The pairwise-comparison value.
     */
    double getValue( int x, int y );
}
