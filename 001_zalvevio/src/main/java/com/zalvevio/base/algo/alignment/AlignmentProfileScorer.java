package com.zalvevio.base.algo.alignment;

/**
 * A scorer of two profiles (alignments): it also tells which columns hold only gaps.
 */
public interface AlignmentProfileScorer extends AlignmentScorer
{
    /**
     * @return true if column i of the first profile holds only gaps
     */
    boolean isFirstFullGap(int i);

    /**
     * @return true if column j of the second profile holds only gaps
     */
    boolean isSecondFullGap(int j);
}
