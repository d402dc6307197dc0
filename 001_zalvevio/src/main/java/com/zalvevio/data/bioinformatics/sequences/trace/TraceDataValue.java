/*
 * Holds trace samples and peaks together with confidence bytes, their maximum, a presence flag,
 * and a trim start and end.
 */
package com.zalvevio.data.bioinformatics.sequences.trace;

import java.io.Serializable;

/**
 * The oldest persisted form of trace data, with confidence values and trim positions.
 */
public class TraceDataValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public byte[] confidence;
    public int[] peaks;
    public short[][] data;
    public String sequence;
    public String comments;
    public int trimStart;
    public int trimEnd;
    /**
     * Starts at Integer.MAX_VALUE while maxSample starts at Integer.MIN_VALUE, so a newly built
     * value has minSample above maxSample. Deserialization does not run these initializers and
     * reads the stored values instead.
     */
    public int minSample = Integer.MAX_VALUE;
    public int maxSample = Integer.MIN_VALUE;
    public int type;
    public int maxConfidence = Integer.MIN_VALUE;
    public boolean confidencePresent;
    public int samples;
    public boolean isReverse;
}
