/*
 * Blends two scorers. Each score is the weighted sum of both scores, rounded to the nearest
 * integer. Lengths and alignment building come from the first scorer only, while sequences are set
 * on both scorers so they score the same pair.
 */
package com.zalvevio.base.algo.alignment.multi;

import com.zalvevio.base.algo.alignment.AlignmentScorer;

public class WeightedMatrix implements AlignmentScorer {
	
	private AlignmentScorer first;
	private double firstWeight;
	private AlignmentScorer second;
	private double secondWeight;

	public WeightedMatrix(AlignmentScorer first, double firstWeight, AlignmentScorer second, double secondWeight) {
		this.first = first;
		this.firstWeight = firstWeight;
		this.second = second;
		this.secondWeight = secondWeight;
	}

	public int score(int i, int j) {
		// Scores 4 and -2 with weights 0.75 and 0.5 give 3 - 1 = 2. Math.round rounds halves
		// upward, so 2.5 becomes 3 and -2.5 becomes -2.
		return (int)Math.round(first.score(i, j) * firstWeight + second.score(i, j) * secondWeight);
	}

	public int getFirstLength() {
		return first.getFirstLength();
	}

	public int getSecondLength() {
		return first.getSecondLength();
	}

	public Object createAlignment2(int[] newPos, boolean[][] ignoreMask) {
		Object a1 = first.createAlignment2(newPos, ignoreMask);
		return a1;
	}

	public void setFirst(Object o) {
		first.setFirst(o);
		second.setFirst(o);
	}

	public void setSecond(Object o) {
		first.setSecond(o);
		second.setSecond(o);
	}
}
