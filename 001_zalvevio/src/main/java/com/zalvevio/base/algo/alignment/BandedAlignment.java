/*
 * Adjusts the per-transition score of the inherited SimpleScoring table for end gaps, an optional
 * band, and profile columns that are wholly gaps. scoreTransition picks matchScore or
 * mismatchScore from whether i0 equals j0 or an end gap is free, then subtracts the profile or
 * band penalty.
 */
package com.zalvevio.base.algo.alignment;

public class BandedAlignment extends SimpleScoring
{
    /**
     * The value -1 turns off the band penalties in scoreTransition.
     */
    protected int bandWidth;
    protected boolean endGapFree = false;

    public BandedAlignment(AlignmentScorer seqpair, int penalty, int openExtendPenalty, int bandswidth, boolean endGapFree)
    {

        super(seqpair, penalty, openExtendPenalty);
        this.bandWidth = bandswidth;
        this.endGapFree = endGapFree;
    }

    @Override
    protected int scoreTransition(int i, int j, int i0, int j0)
    {
        int add = 0;
        if (scorer instanceof AlignmentProfileScorer)
        {
            AlignmentProfileScorer profile = (AlignmentProfileScorer)scorer;
            if (i < scorer.getFirstLength() && getStateInitial(j0) == 1)
            {
                if (profile.isFirstFullGap(i)) {
                    add -= mismatchScore;
                }
            }
            if (j < scorer.getSecondLength() && getStateInitial(j0) == 2)
            {
                if (profile.isSecondFullGap(j)) {
                    add -= mismatchScore;
                }
            }
        }
        // When j0 == 0, only the profile adjustment is returned, with no match or mismatch term.
        if (j0 == 0)
        {
            return add;
        }
        boolean found = i0 == j0;
        int penalty = 0;
        // gap at the start or end of the second sequence
        if ((j == 0 || j == scorer.getSecondLength()) && getStateInitial(j0) == 1)
        {
            found |= endGapFree;
            if (bandWidth != -1)
            {
                if (i >= bandWidth && j == 0)
                {
                    penalty = mismatchScore;
                }
                else if (i < scorer.getFirstLength() - bandWidth && j == scorer.getSecondLength())
                {
                    penalty = mismatchScore;
                }
            }
        }
        // gap at the start or end of the first sequence
        if ((i == 0 || i == scorer.getFirstLength()) && getStateInitial(j0) == 2)
        {
            found |= endGapFree;
            if (bandWidth != -1)
            {
                if (j >= bandWidth && i == 0)
                {
                    penalty = mismatchScore;
                }
                else if (j < scorer.getSecondLength() - bandWidth && i == scorer.getFirstLength())
                {
                    penalty = mismatchScore;
                }
            }
        }
        // The band penalty applies only when no profile adjustment was made, so the two never add
        // up. With firstLength 10, bandWidth 3, j == secondLength, state 1 and i = 5, 5 < 7 sets
        // penalty = mismatchScore, and with i0 != j0 and endGapFree false the result is matchScore
        // - mismatchScore.
        if (add == 0)
        {
            add -= penalty;
        }
        if (found)
        {
            return add + mismatchScore;
        }
        return add + matchScore;
    }

}
