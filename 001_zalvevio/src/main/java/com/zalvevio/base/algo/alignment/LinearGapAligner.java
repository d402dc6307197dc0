/*
 * The diagonal move (d = 0) costs nothing extra, and each gap move costs the fixed penalty g.
 */
package com.zalvevio.base.algo.alignment;

public class LinearGapAligner extends AbstractGapCostAligner
{
    private int gapPenalty;
    public LinearGapAligner(AlignmentScorer scorer, int g)
    {
		super(scorer);
		gapPenalty = g;
    }

 	@Override
 	protected int gapCost(int i, int j, int d)
 	{
		if(d == 0) return 0;
		return gapPenalty;
 	}
}
