package com.zalvevio.base.algo.alignment;

/**
 * Scores the positions of two objects (sequences or profiles) against each other for a pairwise alignment.
 * The aligners read the lengths and the scores, and give back the alignment found as gap masks.
 */
public interface AlignmentScorer
{
	/**
	 * Sets the first object to align.
	 */
	void setFirst(Object first);

	/**
	 * Sets the second object to align.
	 */
	void setSecond(Object second);

	/**
	 * Lengths bound the positions given to score: i in the first object, j in the second.
	 */
	int getFirstLength();

	int getSecondLength();

	/**
	 * @return the score of aligning position i of the first object with position j of the second
	 */
	int score(int i, int j);

	/**
	 * Builds the aligned objects.
	 *
	 * @param start  the positions in the first and the second object where the alignment starts
	 * @param filled for the first and the second object, one entry per alignment column: true where the
	 *               object has a residue, false where it has a gap
	 * @return the alignment
	 */
	Object createAlignment2(int[] start, boolean[][] filled);
}
