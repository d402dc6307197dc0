/*
 * Keeps two end positions as Object references and an int strand, as the other interval values do,
 * plus an accession string.
 */
package com.zalvevio.data.bioinformatics.sequences.interval;

import java.io.Serializable;

/**
 * The persisted form of an ExternalInterval.
 */
public class ExternalIntervalValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public Object firstPos;
    public Object lastPos;
    public int strand;
    public String accession;
}
