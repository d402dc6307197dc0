/*
 * Finds a pairwise alignment path in one of two ways, chosen in computeScore. If the whole
 * (n+1)x(m+1) cell grid fits the block size, the path is built at once and cached in path.
 * Otherwise the data source scores up to a split point, and computeMatrix later aligns the two
 * sub-ranges on either side of it, one after the other, into one list. computeScore must run
 * before computeMatrix, because computeMatrix reads the split fields and the cache that
 * computeScore leaves behind.
 */
package com.zalvevio.base.algo.alignment;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.ProgressMeasurable;

import java.util.ArrayList;
import java.util.List;

public class HirschbergAligner
	extends AbstractAlignmentAlgo
{
	public HirschbergAligner(AlignmentTable dataSource)
	{
		super(dataSource);
	}

	@Override
	protected int computeScore(Activity activity)
	{
		int maxBytes = computeBlockSize();

		if (shouldStop())
		{
			return Integer.MIN_VALUE;
		}

		if (activity != null)
		{
			activity.setProgress(0.0);
		}

		AlignmentScorer scorer = dataSource.getSequences();

		// The whole matrix fits into the block size: compute the path directly.
		if (computeBlockSize() >= (scorer.getFirstLength() + 1) * (scorer.getSecondLength() + 1))
		{
			// Example: lengths 3 and 4 give 4*5 = 20 cells, so a block size of 20 or more takes
			// this direct path.
			List list = new ArrayList();

			alignRange(
				list,
				0,
				0,
				0,
				scorer.getFirstLength(),
				scorer.getSecondLength(),
				-1,
				maxBytes,
				activity);

			// Caching the path here lets computeMatrix return it without a second pass.
			path = (int[][]) list.toArray(new int[0][]);

			return dataSource.getColumnCount();
		}

		// Clearing the cache makes computeMatrix take the split route.
		path = null;

		// The split row is half the second length, rounded down: a second length of 9 gives 4.
		levelCount = scorer.getSecondLength() / 2;

		boolean isPM = false;

		if (dataSource instanceof ProgressMeasurable)
		{
			isPM = true;
		}

		if (isPM)
		{
			ProgressMeasurable m = (ProgressMeasurable) dataSource;
			m.setActivity(activity);
		}

		// The value returned by scoreCell becomes the first-sequence position where the two halves
		// meet.
		currentLevel = dataSource.scoreCell(0, 0, 0, scorer.getFirstLength(),
			scorer.getSecondLength(), -1, levelCount);

		if (shouldStop())
		{
			return Integer.MIN_VALUE;
		}

		stepCount = dataSource.getRowCount();

		if (activity != null)
		{
			activity.setProgress(1.0);
		}

		return dataSource.getColumnCount();
	}

	@Override
	protected int[][] computeMatrix(Activity activity)
	{
		if (path != null)
		{
			return path;
		}

		AlignmentScorer scorer = dataSource.getSequences();

		int maxBytes = computeBlockSize();

		List list = new ArrayList();

		// The first half runs from the origin to the split point and is reported over progress 0
		// to 0.5.
		alignRange(list, 0, 0, 0, currentLevel, levelCount, stepCount, maxBytes,
			childActivity(activity, 0.0, 0.5));

		// The second half starts exactly where the first half ended, so its rows follow in the
		// same list.
		alignRange(list, currentLevel, levelCount, stepCount, scorer.getFirstLength(),
			scorer.getSecondLength(),
			-1, maxBytes, childActivity(activity, 0.5, 1.0));

		return (int[][]) list.toArray(new int[0][]);
	}

	@Override
	public Object buildResult(int[][] traceback)
	{
		AlignmentScorer scorer = dataSource.getSequences();

		// The mask is the traceback transposed. Every row must be no longer than row 0, or the
		// index goes out of bounds.
		boolean[][] gaps = new boolean[traceback[0].length][traceback.length];

		int i = 0;

		while (i < traceback.length)
		{
			int j = 0;

			while (j < traceback[i].length)
			{
				// A non-negative entry sets true in the mask, and a negative one leaves it false.
				gaps[j][i] = (traceback[i][j] >= 0);
				++j;
			}

			++i;
		}

		int[] first = (int[]) traceback[0].clone();

		int j = 0;

		while (j < first.length)
		{
			if (first[j] < 0)
			{
				// Negative entries are decoded as -(v+1), so -1 becomes 0 and -5 becomes 4. The
				// clone leaves the traceback unchanged.
				first[j] = -(first[j] + 1);
			}
			++j;
		}

		return scorer.createAlignment2(first, gaps);
	}

	// Data:

	private int[][] path;
}
