package com.zalvevio.data.bioinformatics.sequencecluster;

import java.io.Serializable;

/**
 * The persisted form of a PackedPairedEndLocalAlignment: the sequence, the two alignments, the
 * multi match count, the lengths of the left read and its name, the read group index and the flags.
 */
public class PackedPairedEndLocalAlignmentValue3 implements Serializable {

    private static final long serialVersionUID = 1L;

    public Object sequence;
    public Object leftAlignment;
    public Object rightAlignment;
    public int multiMatchCount;
    public int leftSequenceLength;
    public int leftSequenceNameLength;
    public int readGroupIndex;
    /**
     * A single byte, so at most eight flags fit.
     */
    public byte flags;
}
