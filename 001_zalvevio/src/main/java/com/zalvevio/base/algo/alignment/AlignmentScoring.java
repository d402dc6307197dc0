package com.zalvevio.base.algo.alignment;

public interface AlignmentScoring extends AlignmentTable
{
	int getMatchScore(int i, int j, int d, int k);
    int getGapScore(int i, int j, int d, int k);

    int getFirstLength();
    int getSecondLength();

    /**
     * @return the scorer of the two sequences
     */
    default AlignmentScorer getScorer()
    {
        return getSequences();
    }

    /**
     * Scans backward from the end (d, k) found by getMatchScore to the start of the best local
     * alignment; getFirstLength and getSecondLength then give that start.
     */
    default int computeSplit(int i, int j, int d, int k)
    {
        return getGapScore(i, j, d, k);
    }

    /**
     * @return the state of the cell found by the last scan; the scans of the three-state tables
     *         compare the best scores, which are kept in state 0
     */
    default int getStepCount()
    {
        return 0;
    }
}
