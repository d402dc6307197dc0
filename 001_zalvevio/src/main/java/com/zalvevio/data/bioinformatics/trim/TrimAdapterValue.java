package com.zalvevio.data.bioinformatics.trim;

import java.io.Serializable;

/**
 * The persisted form of a TrimAdapterImpl: the name, the sequence, the names of the strand and
 * the action, and the alignment scores (match, mismatch, gap open, gap extend).
 */
public class TrimAdapterValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    public String sequence;
    public String strand;
    public String action;
    /**
     * Index 0 match, 1 mismatch, 2 gap open, 3 gap extend.
     */
    public int[] scores;
}
