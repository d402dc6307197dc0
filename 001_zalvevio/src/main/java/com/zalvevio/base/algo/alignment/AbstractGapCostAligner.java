/*
 * Computes one score column of a single-state alignment table, forward or backward, and traces
 * back through it. Each cell keeps the best of up to three enabled moves: a diagonal move that
 * adds the scorer's pair score, a step in i, or a step in j. The subclass prices each move through
 * gapCost with direction 0, 1 or 2. Row i is stored at index i - off, where c is the column being
 * filled and m is the neighbouring one.
 */
package com.zalvevio.base.algo.alignment;

public abstract class AbstractGapCostAligner extends AlignmentConstants
{
	public AbstractGapCostAligner(AlignmentScorer scorer){ super(scorer); }

	protected abstract int gapCost(int i, int j, int d);

	@Override
	protected void fillForward(int i, int j, int[][] m, int[][] c, int off, boolean fromM, boolean fromI, boolean fromC)
	{
		// This is the starting floor for the maximum; if all three flags are false, the cell is
		// left at this value.
		int max = -536870912;

	    if(fromM)
	    {
			int tmp = gapCost(i - 1, j - 1, 0) + m[0][i - 1 - off] + scorer.score(i - 1, j - 1);
			if(tmp > max) max = tmp;
	    }


	    if(fromC)
	    {
			int tmp = c[0][i - 1 - off] + gapCost(i - 1, j, 1);
			if(tmp > max) max = tmp;
	    }


	    if(fromI)
	    {
	        int tmp = gapCost(i, j - 1, 2) + m[0][i - off];
			if(tmp > max) max = tmp;
	    }

	    c[0][i - off] = max;
	}


	@Override
	protected void fillBackward(int i, int j, int[][] m, int[][] c, int off, boolean fromM, boolean fromI, boolean fromC)
	{
		int max = -536870912;

	    if(fromM)
	    {
			int tmp = m[0][i + 1 - off] + scorer.score(i, j) + gapCost(i, j, 0);
			if(tmp > max) max = tmp;
	    }


	    if(fromC)
	    {
	        int tmp = c[0][i + 1 - off] + gapCost(i, j, 1);
			if(tmp > max) max = tmp;
	    }


	    if(fromI)
	    {
	        int tmp = m[0][i - off] + gapCost(i, j, 2);
			if(tmp > max) max = tmp;
	    }

	    c[0][i - off] = max;
	}


	@Override
	protected AlignmentCell tracebackStep(AlignmentCell p, int[][] m, int[][] c, int off, boolean fromM, boolean fromI, boolean fromC)
	{
	    if(fromM)
	    {
			int tmp = m[0][p.row + 1 - off] + scorer.score(p.row, p.column) + gapCost(p.row, p.column, 0);
			// Exact equality with the stored cell identifies the move. Moves are tried in the
			// order diagonal, i, j, so a tie goes to the earlier move.
			if(tmp == c[0][p.row - off])
				return new AlignmentCell(p.row + 1, p.column + 1, 0);
	    }

	    if(fromC)
	    {
	        int tmp = c[0][p.row + 1 - off] + gapCost(p.row, p.column, 1);
	        if(tmp == c[0][p.row - off])
	            return new AlignmentCell(p.row + 1, p.column, 0);
	    }

	    if(fromI)
	    {
	        int tmp = m[0][p.row - off] + gapCost(p.row, p.column, 2);
	        if(tmp == c[0][p.row - off])
	            return new AlignmentCell(p.row, p.column + 1, 0);
	    }

	    return null;
	}

	@Override
	public int getStateCount(){ return 1; }
}
