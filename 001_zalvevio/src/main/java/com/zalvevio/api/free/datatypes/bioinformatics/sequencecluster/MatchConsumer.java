package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupIndexer;

/**
 * A method for inserting matches into a SequenceCluster without the need for
 * entering reference subsequences one at a time.
 */
public interface MatchConsumer extends Cleanupable {
    /**
     * Adds matches of reads against a reference and returns the alignment that was created.
     */
    ScatteredLocalAlignment addMatch(BasicSequence ref, MatchDescriptor readAlign);

    PairedEndLocalAlignment addPairedMatch(final BasicSequence refl, final MatchDescriptor readlAl,
            final BasicSequence refr, final MatchDescriptor readrAl);

    LocalAlignment addMatch(BasicSequence ref, int refAlignmentStart, int readAlignmentStart, boolean[] refIsGap,
            int readReferenceLength, boolean[] readIsGap);

    LocalAlignment addMatch(BasicSequence read, int viewPosition, BasicLocalAlignment ba);

    /**
     * The l and r parameter groups describe the two mates of one pair.
     */
    PairedEndLocalAlignment addPairedMatch(int lViewPosition, BasicSequence lref, int lReferenceAlignmentStart,
            boolean[] lrefIsGap, int lreadReferenceLength, boolean[] llreadIsGap, BasicSequence rref,
            int rReferenceAlignmentStart, boolean[] rrefIsGap, int rreadReferenceLength, boolean[] rreadIsGap);

    /**
     * innerGapPosition and innerGapLength are parallel arrays describing the spliced-out regions.
     */
    LocalAlignment addSplicedMatch(BasicSequence ref, int refAlignmentStart, int readAlignmentStart,
            boolean[] refIsGap, int readReferenceLength, boolean[] readIsGap, int[] innerGapPosition,
            int[] innerGapLength);

    PairedEndLocalAlignment addPairedSpliceMatch(int lViewPosition, BasicSequence lref, int lReferenceAlignmentStart,
            boolean[] lrefIsGap, int lreadReferenceLength, boolean[] llreadIsGap, int[] lInnerGapPosition,
            int[] lInnerGapLength, BasicSequence rref, int rReferenceAlignmentStart, boolean[] rrefIsGap,
            int rreadReferenceLength, boolean[] rreadIsGap, int[] rInnerGapPosition, int[] rInnerGapLength);

    /**
     * Each addCloneOf overload adds a copy of an existing match. The optional readIndex, read
     * group or children override the values carried by the copy.
     */
    ScatteredLocalAlignment addCloneOf(ScatteredLocalAlignment copy);

    ScatteredLocalAlignment addCloneOf(ScatteredLocalAlignment copy, ReadGroup group);

    ScatteredLocalAlignment addCloneOf(ScatteredLocalAlignment copy, int readIndex);

    ScatteredLocalAlignment addCloneOf(ScatteredLocalAlignment copy, int readIndex, ReadGroup group);

    ScatteredLocalAlignment addCloneOf(ScatteredLocalAlignment copy, BasicLocalAlignment children[], ReadGroup group);

    /**
     * Get {@link ReadGroupIndexer} for the read groups of this match consumer
     */
    ReadGroupIndexer getReadGroupIndexer();

    /**
     * Return the number of matches that has been added to this match consumer.
     * 
     * @return Number of matches.
     */
    int getMatchCount();

    /**
     * Return the number of reads that has been added to this match consumer.
     * 
     * @return Number of reads.
     */
    int getReadCount();

    /**
     * @deprecated.
     */
    @Deprecated
    void dispose();

}
