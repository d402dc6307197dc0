/*
 * Holds BLAST search settings in public fields for Java serialization: scoring matrix, expect and
 * include thresholds, match, mismatch and gap scores, filter, pattern and Entrez query.
 */
package com.zalvevio.data.bioinformatics.blast;

import java.io.Serializable;

/**
 * The persisted form of a BlastParameters.
 */
public class BlastParametersValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public String matrix;
    public double expect;
    public double include;
    public int scMatch;
    public int scMismatch;
    public int gapOpen;
    public int gapExtend;
    public String filter;
    public String pattern;
    public String entrezQuery;
}
