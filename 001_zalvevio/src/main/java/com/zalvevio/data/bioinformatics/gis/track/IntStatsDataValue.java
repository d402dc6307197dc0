package com.zalvevio.data.bioinformatics.gis.track;

/**
 * The persisted form of an IntStatsData: the common statistics with the minimums and
 * maximums per bucket and overall.
 */
public class IntStatsDataValue extends AbstractStatsDataValue {

    private static final long serialVersionUID = 1L;

    /**
     * A stream lacking one of these fields reads the arrays as null and min and max as 0.
     */
    public int[] minimums;
    public int[] maximums;
    public int min;
    public int max;
}
