/*
 * Holds persisted BLAST statistics as public fields with no logic, so callers fill and read every
 * value.
 */
package com.zalvevio.data.bioinformatics.blast;

import java.io.Serializable;

/**
 * The persisted form of a BlastStatistics.
 */
public class BlastStatisticsValue implements Serializable {

    /**
     * Changing this value makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    public int dbNum;
    public long dbLenLong;
    public int hspLen;
    public double effSpace;
    public double kappa;
    public double lambda;
    public double entropy;
    public int dbLen;
}
