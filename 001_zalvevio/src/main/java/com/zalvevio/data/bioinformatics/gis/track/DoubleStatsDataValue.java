package com.zalvevio.data.bioinformatics.gis.track;

/**
 * The persisted form of a DoubleStatsData: the common statistics with the minimums and
 * maximums per bucket and overall.
 */
public class DoubleStatsDataValue extends AbstractStatsDataValue {

    private static final long serialVersionUID = 1L;

    /**
     * Per bucket, like averages; nothing here checks that the array lengths match.
     */
    public double[] minimums;
    public double[] maximums;
    public double min;
    public double max;
}
