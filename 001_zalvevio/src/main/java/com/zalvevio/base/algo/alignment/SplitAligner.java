/*
 * Aligns two sequences through an AlignmentScoring model that performs a split-based search.
 * computeScore gets the full match score and stores the model's reported lengths and step count as
 * the target point. computeMatrix asks the model for a split toward that point, then aligns from
 * the split to the target. Because computeMatrix uses the fields set in computeScore, computeScore
 * must run first.
 */
package com.zalvevio.base.algo.alignment;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.ProgressMeasurable;

import java.util.ArrayList;
import java.util.List;

public class SplitAligner
	extends AbstractAlignmentAlgo
{
	public SplitAligner(AlignmentScoring dataSource)
	{
		super(dataSource);

		// The scoring interface is kept in its own field so the model's split methods can be
		// called without casting.
		model = dataSource;
	}

	@Override
	protected int computeScore(Activity activity)
	{
		if (shouldStop())
		{
			return Integer.MIN_VALUE;
		}

		if (activity != null)
		{
			activity.setProgress(0.0);
		}

		AlignmentScorer dataSource = model.getScorer();

		boolean isPM = false;

		if (model instanceof ProgressMeasurable)
		{
			isPM = true;
		}

		if (isPM)
		{
			ProgressMeasurable m = (ProgressMeasurable) model;
			m.setActivity(activity);
		}

		// The match score covers both sequences from position 0 to their full lengths.
		int result = model.getMatchScore(0, 0, dataSource.getFirstLength(), dataSource.getSecondLength());

		if (shouldStop())
		{
			return Integer.MIN_VALUE;
		}

		// These getters are read only after scoring, so they return whatever point the scoring
		// pass left in the model.
		currentLevel = model.getFirstLength();
		levelCount = model.getSecondLength();

		stepCount = model.getStepCount();

		if (activity == null)
		{
			return result;
		}

		activity.setProgress(1.0);

		return result;
	}

	@Override
	protected int[][] computeMatrix(Activity activity)
	{
		if (shouldStop())
		{
			return null;
		}

		if (activity != null)
		{
			activity.setProgress(0.0);
		}

		AlignmentScorer dataSource = model.getScorer();

		boolean isPM = false;

		if (model instanceof ProgressMeasurable)
		{
			isPM = true;
		}

		if (isPM)
		{
			ProgressMeasurable m = (ProgressMeasurable) model;
			// Model progress fills the first half of the activity range, and alignRange fills the
			// second.
			m.setActivity(childActivity(activity, 0.0, 0.5));
		}

		model.computeSplit(0, 0, currentLevel, levelCount);

		if (shouldStop())
		{
			return null;
		}

		// After computeSplit, the same getters return the split point, which becomes the start of
		// the range.
		int start = model.getFirstLength();
		int end = model.getSecondLength();
		int splitCount = model.getStepCount();

		// The block size scales with the first length and has a floor of 10000: a first length of
		// 1000 gives 5000, raised to 10000, while 3000 gives 15000.
		int maxBytes = dataSource.getFirstLength() * 5;

		if (maxBytes < 10000)
		{
			maxBytes = 10000; // at least 100x100
		}

		List list = new ArrayList();

		// The alignment runs from the split point to the point stored by computeScore.
		alignRange(list, start, end, splitCount, currentLevel, levelCount, stepCount, maxBytes,
			childActivity(activity, 0.5, 1.0));

		if (shouldStop())
		{
			return null;
		}

		if (activity != null)
		{
			activity.setProgress(0.0);
		}

		return (int[][]) list.toArray(new int[0][]);
	}

	@Override
	public Object buildResult(int[][] traceback)
	{
		AlignmentScorer a = model.getScorer();

		// The mask is the traceback transposed, with true for each non-negative entry. Every row
		// must be no longer than row 0.
		boolean[][] gaps = new boolean[traceback[0].length][traceback.length];

		int i = 0;

		while (i < traceback.length)
		{
			int j = 0;

			while (j < traceback[i].length)
			{
				gaps[j][i] = (traceback[i][j] >= 0);
				++j;
			}

			++i;
		}

		// Unlike HirschbergAligner, row 0 is passed as it is, so any negative values are not
		// decoded.
		return a.createAlignment2(traceback[0], gaps);
	}

	protected AlignmentScoring model;
}
