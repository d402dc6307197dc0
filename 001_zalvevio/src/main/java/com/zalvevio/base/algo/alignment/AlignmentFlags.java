package com.zalvevio.base.algo.alignment;

import com.zalvevio.datatypes.bioinformatics.alignment.AlignmentSpan;

import java.util.List;

/**
 * Holds the flag that makes the aligners stop their loops, and is the base of the aligners that
 * score on the three-state tables of {@link AffineGapAligner} (buffers [position in the first
 * sequence][state]), optionally held in a band around candidate anchors.
 */
public class AlignmentFlags extends AffineGapAligner
{
    /**
     * Static, so a single flag is shared by every aligner and thread in the process.
     */
    public static boolean stopFlag;

    /** The scorer of the two sequences (the same as {@link #sequences}). */
    protected final AlignmentScorer scorer;

    public AlignmentFlags(AlignmentScorer scorer, int gapOpenCost, int gapExtendCost)
    {
        // The same scorer goes to the superclass and is kept here, so both fields name one object.
        super(scorer, gapOpenCost, gapExtendCost);
        this.scorer = scorer;
    }

    /**
     * Restricts the table to a band around the candidate anchors (a chain of matching spans found by
     * a seed search); null allows the whole table.
     */
    public void setCandidates(List<AlignmentSpan> candidates)
    {
        // Each call replaces the bounds set by the previous one.
        setRangeBounds(candidates);
    }
}
