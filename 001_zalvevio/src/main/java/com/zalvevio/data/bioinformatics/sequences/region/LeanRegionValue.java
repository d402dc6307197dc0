package com.zalvevio.data.bioinformatics.sequences.region;

import java.io.Serializable;

/**
 * The lean persisted form of a Region of a single simple interval.
 */
public class LeanRegionValue implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * One interval's start, end and strand inline, instead of an Interval array as in RegionValue.
     */
    public int start;
    public int end;
    public byte strand;
}
