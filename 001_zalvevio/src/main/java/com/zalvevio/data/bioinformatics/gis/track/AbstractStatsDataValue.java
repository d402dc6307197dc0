package com.zalvevio.data.bioinformatics.gis.track;

import java.io.Serializable;

/**
 * The persisted statistics common to graph statistics: the number of values, the bucket size
 * of the granularity, the average per bucket and the overall average (AbstractStatsData).
 */
public abstract class AbstractStatsDataValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public int n;
    public int granularity;
    /**
     * Nothing here ties the array length to n or granularity; the reader must check.
     */
    public double[] averages;
    public double avg;
}
