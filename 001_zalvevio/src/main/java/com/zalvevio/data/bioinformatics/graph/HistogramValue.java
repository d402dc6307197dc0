/*
 * Persists a histogram on top of AbstractPlotValue: break points, a count per bar, and counts of
 * values below the first break, above the last break, NaN, positive infinite or negative infinite.
 */
package com.zalvevio.data.bioinformatics.graph;

/**
 * The persisted form of a Histogram.
 */
public class HistogramValue extends AbstractPlotValue {

    private static final long serialVersionUID = 1L;

    public double[] breakPoints;
    public int[] barCounts;
    public int numberDataPointsBelowFirstBreakPoint;
    public int numberDataPointsAboveLastBreakPoint;
    public int numberNanValues;
    public int numberPosInfValues;
    public int numberNegInfValues;
}
