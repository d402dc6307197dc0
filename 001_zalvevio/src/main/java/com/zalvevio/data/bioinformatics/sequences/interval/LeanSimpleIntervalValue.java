package com.zalvevio.data.bioinformatics.sequences.interval;

import java.io.Serializable;

/**
 * The lean persisted form of a SimpleInterval: start, end and strand, the strand raised by the markers of open ends.
 */
public class LeanSimpleIntervalValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public int start;
    public int end;
    /**
     * A byte, against the int strand of SimpleIntervalValue; values above 127 do not fit.
     */
    public byte strand;
}
