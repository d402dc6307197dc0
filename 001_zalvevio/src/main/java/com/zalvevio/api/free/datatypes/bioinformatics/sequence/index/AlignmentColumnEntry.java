package com.zalvevio.api.free.datatypes.bioinformatics.sequence.index;

/**
 * a column consists of the complete info one wants to know about a particular position in an alignment
 * - the alignment position
 * - the sequence referenced to
 * - the positions in the sequences
 */
public interface AlignmentColumnEntry {

    /** -1 for gaps */
    int getAlignmentPosition();

    SequenceLocator getSequenceLocator();

    /** may be null */
    int[] getSequencePositions();

/**
     * the length = the number of sequences covering this position
     */
    int getSequencePositionCount();

    /**
     * @param sequenceNumber in [0..]
     * The sequencePosition > 0 is 1-based
     * sequencePosition < 0 indicates a gap
     * sequencePosition == 0 don't know => conservation can't be shown
     */
    int getSequencePosition(int sequenceNumber);
}
