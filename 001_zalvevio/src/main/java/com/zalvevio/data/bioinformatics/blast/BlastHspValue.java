/*
 * Holds one high-scoring pair of a BLAST hit in public fields for Java serialization: scores,
 * e-value, coordinates on query, hit and pattern, frames, aligned text and match counts.
 */
package com.zalvevio.data.bioinformatics.blast;

import java.io.Serializable;

/**
 * The persisted form of a BlastHsp.
 */
public class BlastHspValue implements Serializable {

    /**
     * Java serialization checks this value on reading, so changing it makes every stored instance
     * unreadable.
     */
    private static final long serialVersionUID = 1L;

    public int num;
    public double bitScore;
    public double score;
    public double evalue;
    public int queryFrom;
    public int queryTo;
    public int hitFrom;
    public int hitTo;
    public int patternFrom;
    public int patternTo;
    public int alignLen;
    public int queryFrame;
    public int hitFrame;
    public String reasonWhyIntegrityCheckFailed;
    public String hseq;
    public String qseq;
    public String midline;
    public int positive;
    public int identity;
    public int gaps;
    public int density;
    public int hitLength;
}
