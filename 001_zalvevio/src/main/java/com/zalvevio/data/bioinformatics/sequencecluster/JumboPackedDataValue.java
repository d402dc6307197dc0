package com.zalvevio.data.bioinformatics.sequencecluster;

import java.io.Serializable;

/**
 * The persisted form of JumboPackedData: the jump table, the packed characters, the sequence
 * positions and the number of alignment positions per jump table entry.
 */
public class JumboPackedDataValue implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Counts alignment positions per jumpTable entry, so it has to be stored with jumpTable for
     * the entries to keep their meaning.
     */
    public int alignmentPositionsPerEntry;
    public char[][] jumpTable;
    public char[] chars;
    public int[] sequencePositions;
}
