package com.zalvevio.data.bioinformatics.sequences.interval;

import java.io.Serializable;

/**
 * The persisted form of a BondInterval.
 */
public class BondIntervalValue implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Same fields as BetweenIntervalValue; the class name in the stream decides which interval is
     * read.
     */
    public Object firstPos;
    public Object lastPos;
    public int strand;
}
