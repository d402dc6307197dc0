package com.zalvevio.data.bioinformatics.sequencecluster.polymorphism;

import java.io.Serializable;

/**
 * The persisted form of a SnpSupport: per supporting read the match and child index, the read
 * value, the strand and the quality score.
 */
public class SnpSupportValue implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Parallel arrays: index i in all five describes one supporting read, so they need equal
     * lengths.
     */
    public int[] matchIndices;
    public int[] childIndices;
    public byte[] readValues;
    public boolean[] reverseStatuses;
    public byte[] qualityScores;
}
