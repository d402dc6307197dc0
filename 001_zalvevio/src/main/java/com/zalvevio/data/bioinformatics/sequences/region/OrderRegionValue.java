package com.zalvevio.data.bioinformatics.sequences.region;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;

import java.io.Serializable;

/**
 * The persisted form of an order region: its intervals.
 */
public class OrderRegionValue implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Each Interval must be Serializable; null and an empty array are stored differently.
     */
    public Interval[] intervals;
}
