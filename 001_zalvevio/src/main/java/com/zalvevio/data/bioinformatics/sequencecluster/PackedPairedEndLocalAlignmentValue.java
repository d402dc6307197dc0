package com.zalvevio.data.bioinformatics.sequencecluster;

import java.io.Serializable;

/**
 * The oldest persisted form of a PackedPairedEndLocalAlignment: one packed alignment over both
 * reads, split at the length of the left read when read.
 */
public class PackedPairedEndLocalAlignmentValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public int mainShift;
    public int matchShift;
    public byte[] mainData;
    public byte[] matchData;
    public int length;
    /**
     * Marks where the single packed alignment is split between the left read and the right read.
     */
    public int leftSequenceLength;
    public int multiMatchCount;
}
