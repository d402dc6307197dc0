/*
 * Holds a trace's peak positions, its samples as a matrix of shorts, the sequence, comments and
 * orientation.
 */
package com.zalvevio.data.bioinformatics.sequences.trace;

import java.io.Serializable;

/**
 * The persisted form of trace data.
 */
public class TraceData3Value implements Serializable {

    private static final long serialVersionUID = 1L;

    public int[] peaks;
    public short[][] data;
    public String sequence;
    public String comments;
    /**
     * These initializers run only when the object is built with new; Java deserialization skips
     * them and reads the stored values.
     */
    public int minSample = Integer.MAX_VALUE;
    public int maxSample = Integer.MIN_VALUE;
    public int type;
    public int samples;
    public boolean isReverse;
}
