/*
 * Scores a local alignment with affine gap costs on a two-row table, with columns indexing the
 * first sequence and rows the second. getMatchScore sweeps rows forward from prefix2, and
 * getGapScore sweeps them backward from suffix2. Both alternate the inherited scoresPrev and
 * scoresCur buffers, so each newly filled row serves as the previous row for the next one. After
 * every row a scan keeps the top cell-0 value in maxScore and its position in bestColumn and
 * bestRow, which getFirstLength and getSecondLength return.
 */
package com.zalvevio.base.algo.alignment;

/**
 * Cell layout: [0] best score, [1] gap along the row, [2] gap from the neighbouring row.
 */
public class AffineGapScoring extends AlignmentFlags implements AlignmentScoring
{
	protected int bestColumn, bestRow;

	public AffineGapScoring(AlignmentScorer seqpair, int prefix, int suffix)
	{
		super(seqpair, prefix, suffix);
	}

	@Override
	public int getMatchScore(int prefix1, int prefix2, int suffix1, int suffix2)
	{
		int row = prefix2;
		// Row prefix2 starts as all zeros and maxScore is reset after it, so the scan below sets
		// maxScore to 0 whenever that row's range is non-empty.
		clearRow(prefix1, suffix1, prefix2, scoresPrev);
		maxScore = Integer.MIN_VALUE;

		scanBestForward(prefix1, suffix1, row, scoresPrev);
		row++;

		// The loop is unrolled by two so the buffers trade roles without swapping references. With
		// prefix2 = 0 and suffix2 = 3, row 1 is filled into scoresCur, row 2 back into scoresPrev
		// and row 3 into scoresCur, and then the inner check returns.
		while (row <= suffix2)
		{
			fillRowForward(prefix1, suffix1, row, scoresPrev, scoresCur);
			scanBestForward(prefix1, suffix1, row, scoresCur);
			row++;
			if (row > suffix2)
			{
				return maxScore;
			}
			fillRowForward(prefix1, suffix1, row, scoresCur, scoresPrev);
			scanBestForward(prefix1, suffix1, row, scoresPrev);
			row++;
		}
		return maxScore;
	}

	protected void scanBestForward(int prefix1, int suffix1, int row, int[][] S)
	{
		// Here and in the other row methods, columns are clipped to the overlap of [prefix1,
		// suffix1] with [rangeStart[row], rangeEnd[row]], and each array is consulted only when it
		// is non-null.
		int col = (rangeStart != null) ?
				(prefix1 > rangeStart[row] ? prefix1 : rangeStart[row]) :
				prefix1;
		int last = (rangeEnd != null) ?
				(suffix1 < rangeEnd[row] ? suffix1 : rangeEnd[row]) :
				suffix1;
		while (col <= last)
		{
			if (S[col][0] > maxScore)
			{
				maxScore = S[col][0];
				bestColumn = col;
				bestRow = row;
			}
			col++;
		}
	}

	protected void fillRowForward(int prefix1, int suffix1, int row, int[][] prevS, int[][] curS)
	{
		int col = (rangeStart != null) ?
				(prefix1 > rangeStart[row] ? prefix1 : rangeStart[row]) :
				prefix1;
		int last = (rangeEnd != null) ?
				(suffix1 < rangeEnd[row] ? suffix1 : rangeEnd[row]) :
				suffix1;

		curS[col][0] = curS[col][1] = curS[col][2] = 0;
		col++;
		while (col <= last)
		{
			int[] S0 = curS[col];
			// All three candidates start at 0 and only rise, so no stored value is negative and a
			// path that would fall below zero restarts at zero.
			int gapy = 0;
			int gapx = 0;
			int match = 0;
			// gap along the row
			gapy = ((rangeStart == null || rangeStart[row] <= col - 1) && curS[col - 1][0] + gapOpenCost > gapy)
					? curS[col - 1][0] + gapOpenCost
					: gapy;
			// gapy is the larger of opening from the left cell's best and extending the left
			// cell's row gap. For example, with gapOpenCost -3, gapExtendCost -1, left best 10 and
			// left row gap 9, the open gives 7 and the extend gives 8, so S0[1] = 8.
			gapy = ((rangeStart == null || rangeStart[row] <= col - 1) && curS[col - 1][1] + gapExtendCost > gapy)
					? curS[col - 1][1] + gapExtendCost
					: gapy;
			S0[1] = gapy;

			// gap from the previous row
			gapx = ((rangeStart == null || col <= rangeEnd[row - 1]) && prevS[col][0] + gapOpenCost > gapx)
					? prevS[col][0] + gapOpenCost
					: gapx;
			gapx = ((rangeStart == null || col <= rangeEnd[row - 1]) && prevS[col][2] + gapExtendCost > gapx)
					? prevS[col][2] + gapExtendCost
					: gapx;
			S0[2] = gapx;

			// match
			match = ((rangeStart == null || (rangeStart[row] <= col - 1 && col <= rangeEnd[row - 1]))
					&& prevS[col - 1][0] + scorer.score(col - 1, row - 1) > match)
					? prevS[col - 1][0] + scorer.score(col - 1, row - 1)
					: match;
			match = (S0[1] > match) ? S0[1] : match;
			match = (S0[2] > match) ? S0[2] : match;

			S0[0] = match;
			col++;
		}
	}

	protected void clearRow(int prefix1, int suffix1, int row, int[][] S)
	{
		int col = (rangeStart != null) ?
				(prefix1 > rangeStart[row] ? prefix1 : rangeStart[row]) :
				prefix1;
		int last = (rangeEnd != null) ?
				(suffix1 < rangeEnd[row] ? suffix1 : rangeEnd[row]) :
				suffix1;
		while (col <= last)
		{
			int[] S0 = S[col];
			S0[0] = S0[1] = S0[2] = 0;
			col++;
		}
	}

	@Override
	public int getGapScore(int prefix1, int prefix2, int suffix1, int suffix2)
	{
		int row = suffix2;
		initRow(prefix1, suffix1, suffix2, scoresPrev);
		maxScore = Integer.MIN_VALUE;

		scanBestBackward(prefix1, suffix1, row, scoresPrev);
		row--;

		while (row >= prefix2)
		{
			fillRowBackward(prefix1, suffix1, row, scoresPrev, scoresCur);
			scanBestBackward(prefix1, suffix1, row, scoresCur);
			row--;
			if (row < prefix2)
			{
				return maxScore;
			}
			fillRowBackward(prefix1, suffix1, row, scoresCur, scoresPrev);
			scanBestBackward(prefix1, suffix1, row, scoresPrev);
			row--;
		}
		return maxScore;
	}

	protected void scanBestBackward(int prefix1, int suffix1, int row, int[][] S)
	{
		int first = (rangeStart != null) ?
				(prefix1 > rangeStart[row] ? prefix1 : rangeStart[row]) :
				prefix1;
		int col = (rangeEnd != null) ?
				(suffix1 < rangeEnd[row] ? suffix1 : rangeEnd[row]) :
				suffix1;
		while (col >= first)
		{
			if (S[col][0] > maxScore)
			{
				maxScore = S[col][0];
				bestColumn = col;
				bestRow = row;
			}
			col--;
		}
	}

	protected void initRow(int prefix1, int suffix1, int row, int[][] S)
	{
		clearRow(prefix1, suffix1, row, S);
	}

	protected void fillRowBackward(int prefix1, int suffix1, int row, int[][] prevS, int[][] curS)
	{
		int first = (rangeStart != null) ?
				(prefix1 > rangeStart[row] ? prefix1 : rangeStart[row]) :
				prefix1;
		int col = (rangeEnd != null) ?
				(suffix1 < rangeEnd[row] ? suffix1 : rangeEnd[row]) :
				suffix1;

		curS[col][0] = curS[col][1] = curS[col][2] = 0;
		col--;
		while (col >= first)
		{
			int[] S0 = curS[col];
			int gapy = 0;
			int gapx = 0;
			int match = 0;
			int best = 0;
			// match, never below zero
			match = (rangeStart == null || (col + 1 <= rangeEnd[row] && rangeStart[row + 1] <= col))
					? prevS[col + 1][0] + scorer.score(col, row)
					: match;
			// Unlike the forward pass, the diagonal step is floored on its own before any gap is
			// compared, so match is at least 0 and seeds all three components.
			match = (match < 0) ? 0 : match;

			// best
			best = match;
			// Cell 0 adds gapOpenCost to the neighbours' gap components 1 and 2, while components
			// 1 and 2 below start from match and add gapExtendCost. For example, match 5, right
			// row gap 9, next-row gap 4 and gapOpenCost -3 give best = max(5, 6, 1) = 6.
			best = ((rangeStart == null || col + 1 <= rangeEnd[row]) && curS[col + 1][1] + gapOpenCost > best)
					? curS[col + 1][1] + gapOpenCost
					: best;
			best = ((rangeStart == null || rangeStart[row + 1] <= col) && prevS[col][2] + gapOpenCost > best)
					? prevS[col][2] + gapOpenCost
					: best;
			S0[0] = best;

			// gap along the row
			gapy = match;
			gapy = ((rangeStart == null || col + 1 <= rangeEnd[row]) && curS[col + 1][1] + gapExtendCost > gapy)
					? curS[col + 1][1] + gapExtendCost
					: gapy;
			S0[1] = gapy;

			// gap from the next row
			gapx = match;
			gapx = ((rangeStart == null || rangeStart[row + 1] <= col) && prevS[col][2] + gapExtendCost > gapx)
					? prevS[col][2] + gapExtendCost
					: gapx;
			S0[2] = gapx;

			col--;
		}
	}

	@Override
	public int getFirstLength()
	{
		return bestColumn;
	}

	@Override
	public int getSecondLength()
	{
		return bestRow;
	}

}
