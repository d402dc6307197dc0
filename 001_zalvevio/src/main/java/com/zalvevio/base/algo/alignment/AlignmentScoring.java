package com.zalvevio.base.algo.alignment;

public interface AlignmentScoring extends AlignmentTable
{
	int getMatchScore(int i, int j, int d, int k);
    int getGapScore(int i, int j, int d, int k);

    int getFirstLength();
    int getSecondLength();
}
