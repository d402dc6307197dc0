package com.zalvevio.api.free.datatypes.bioinformatics.sequence.index;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

/**
 * This interface is the workhorse of the multi-sequence package.
 * This is the only class that knows about alignments, selections and multiples.
 * However, it hads no knowledge about alphabet, sequence type, file location, residual.
 */
public interface BasicIndexer extends SequenceProvider {

    boolean isCircular();
    BasicSequence getBasicSequence();
    BasicIndexer getConcurrentInstance();

    /**
     * Returns the number of positions in this sequence covered by its children/maskings.
     * If this sequence has no children and is not masked it is equivilent to getChildEnd()-getChildStart().
     */
    int getLength();
    int getSequenceStart();
    /** The exclusive value */
    int getSequenceEnd();
    int getChildStart();
	/** The exclusive value */
    int getChildEnd();

    /** Returns true if the sequence is covered in the given alignment position. */
    boolean isCovering(int alignmentPosition);

    int getSequencePosition(int alignmentPositionOfInterest);
    boolean knowsAlignmentPositions();

    /**
     * @return -1 if the alignment position is a gab.
     */
    int getAlignmentPosition(int sequencePositionOfInterest, boolean allowFakeEngine);

    Region getSelection();
    int getStep();
}
