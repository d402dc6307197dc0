package com.zalvevio.data.bioinformatics.sequences.interval;

import java.io.Serializable;

/**
 * The lean persisted form of a BetweenInterval at a single position.
 */
public class LeanBetweenIntervalValue implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * One position for both ends; strand is a byte here but an int in BetweenIntervalValue.
     */
    public int pos;
    public byte strand;
}
