package com.zalvevio.api.free.datatypes.bioinformatics.sequence.index;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.Iterator;

public interface MultiIndexer {

    ClcObject getObject();

    MultiIndexer getConcurrentInstance();

    Alphabet getAlphabet();

    /** The number of child sequences (aka. alignment rows) */
    int getSequenceCount(boolean alignmentPosition, boolean allowFakeEngine);

    /** Returns an iterator on all known sequences. There is a guarantee that they are in the same order as the alignment. */
	Iterator<SequenceLocator> getSequenceLocators(boolean forward, boolean nullIfSmall);

    Iterator<SequenceLocator> getSequenceLocators(SequenceLocator start, SequenceLocator stop);

	SequenceLocator getMainLocator();
    BasicIndexer getMainIndexer();

    Sequence getSequence(SequenceLocator sequenceLocator);
    BasicSequence getBasicSequence(SequenceLocator sequenceLocator);
    SequenceLocator getSequenceLocator(BasicSequence basicSequence);

    /** The number of columns in the alignment */
    int getLength();

    /** Indicates whether it is legal to extend beyond start and stop positions */
    boolean isCircular();

    
    int getSequenceStart(SequenceLocator sequenceLocator);

    int getSequenceStart(SequenceLocator sequenceLocator, int sequenceOrdinal);

    int getSequenceStart(SequencePart part);

	int getSequenceEnd(SequenceLocator sequenceLocator);

    int getSequenceEnd(SequenceLocator sequenceLocator, int sequenceOrdinal);

    int getSequenceEnd(SequencePart part);

    int getSequenceChildCount(SequenceLocator sequenceLocator);

    int getMinimumChildDistance(SequenceLocator sequenceLocator);

    int getSequenceChildSeparator(SequenceLocator sequenceLocator, int i);

    int getSequenceChildIndex(SequenceLocator sequenceLocator, int i);

    Iterator<AlignmentColumnEntry> getAlignmentColumn(int position);

    boolean isCovering(SequenceLocator sequenceLocator, int alignmentPosition);

    boolean isCovering(SequenceLocator sequenceLocator, int sequenceOrdiunal, int alignmentPosition);

    boolean isCovering(SequencePart sequencePart, int alignmentPosition);

    /**
     * @param sequenceLocator the child
     * @param position the position in the alignment
     * @param sequenceChildOrdinal the ordinal of the child in the parent - in [0..)
     * @return -1 if the alignment position is a gab, => an index in the unaligned base.
     */
	int getSequencePosition(SequenceLocator sequenceLocator, int sequenceChildOrdinal, int position);

    int getSequencePosition(SequencePart sequencePart, int alignmentPosition);
    boolean knowsAlignmentPositions(SequenceLocator locator);
    int getAlignmentPosition(SequenceLocator locator, int sequencePosition, boolean allowFakeEngine);
    Region getSelection(SequenceLocator locator);
    int getStep(SequenceLocator sequencePosition);

    boolean isIncludingUnalignedEnds();

}
