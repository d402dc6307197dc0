package com.zalvevio.api.free.datatypes.bioinformatics.pairwisecomparison;

import com.zalvevio.data.bioinformatics.pairwisecomparison.AbstractPairwiseComparisonTableValue;

/**
 * This class provides a high level API for accessing arbitrary tables of
 * pairwise comparisons.
 * <p/>
 * To simplify implementation, the implementation of this class is
 * geared towards 0-based tables.
 * <p/>
 * Don't use this table as a key in a hash set (or a similar data type),
 * we haven't implemented equals and hashcode yet.
 */
public abstract class AbstractPairwiseComparisonTable implements PairwiseComparisonTable {

    private String name;
    private String description;
    private int size;
    private boolean isSymmetric;
    private double maximumMagnitude;
    private double minimumMagnitude;
    private static final String messages[];
    /**
     * Initializations for the non-static part of the class.
     *
     * @param name the name of the distance matrix.
     * @param description the description of the distance matrix.
     * @param size the number of elements in each dimension of the distance matrix.
     * @param isSymmetric true if and only if the distance matrix is guaranteed to be symmetric.
     * @param minimumMagnitude the smallest possible magnitude of any element in the distance matrix.
     * @param maximumMagnitude the largest possible magnitude of any element in the distance matrix.
     */
    protected AbstractPairwiseComparisonTable(String name, String description, int size, boolean isSymmetric, double minimumMagnitude, double maximumMagnitude) {
        this.name = name;
        this.size = size;
        this.description = description;
        this.isSymmetric = isSymmetric;
        this.minimumMagnitude = minimumMagnitude;
        this.maximumMagnitude = maximumMagnitude;
    }

    public final double getMinimumMagnitude(){
        return minimumMagnitude;
    }

    public final double getMaximumMagnitude() {
        return maximumMagnitude;
    }

    public final double getRelativeMagnitude( int x, int y ) {
        if ( x < 0 || size <= x ) {
            throw new IndexOutOfBoundsException( messages[0] + x );
        } else if ( y < 0 || size <= y ) {
            throw new IndexOutOfBoundsException( messages[1] + y );
        }
        double magnitude = getMagnitude( x, y );
        if ( magnitude == Double.NEGATIVE_INFINITY ) {
            return 0.0;
        } else if ( magnitude == Double.POSITIVE_INFINITY ) {
            return 1.0;
        }
        if ( minimumMagnitude == maximumMagnitude ) {
            return 0.5;
        }
        return ( magnitude - minimumMagnitude ) / ( maximumMagnitude - minimumMagnitude );
    }

    protected abstract double getMagnitude( int x, int y );

    public final String getName() {
        return name;
    }

    public final String getDescription() {
        return description;
    }

    public final int getSize() {
        return size;
    }

    protected final boolean isSymmetric() {
        return isSymmetric;
    }

    @Deprecated
    protected AbstractPairwiseComparisonTable() {
    }

    @Deprecated
    protected void restoreState( AbstractPairwiseComparisonTableValue value ) {
        name = value.name;
        size = value.size;
        description = value.description;
        isSymmetric = value.isSymmetric;
        minimumMagnitude = value.minimumMagnitude;
        maximumMagnitude = value.maximumMagnitude;
    }

    @Deprecated
    protected void writeReplace( AbstractPairwiseComparisonTableValue value ) {
        value.name = name;
        value.description = description;
        value.size = size;
        value.isSymmetric = isSymmetric;
        value.minimumMagnitude = minimumMagnitude;
        value.maximumMagnitude = maximumMagnitude;
    }

    static {
        String[] t = new String[2];
        t[1] = "";
        t[0] = "";
        messages = t;
    }


}
