/*
 * Places a smaller scorer at an offset inside a larger coordinate range. Reported lengths are the
 * range sizes, and each score is read from the wrapped scorer after subtracting startI and startJ.
 * Sequence setters pass through, while building an alignment from this view yields null.
 */
package com.zalvevio.base.algo.alignment.multi;

import com.zalvevio.base.algo.alignment.AlignmentScorer;

public class SubMatrixView implements AlignmentScorer {
	
	private AlignmentScorer matrix;
	private int startI;
	private int endI;
	private int startJ;
	private int endJ;
	
	public SubMatrixView(AlignmentScorer matrix, int startI, int endI, int startJ, int endJ) {
		this.matrix = matrix;
		this.startI = startI;
		this.endI = endI;
		this.startJ = startJ;
		this.endJ = endJ;
	}

	public int score(int i, int j) {
		// Callers pass outer coordinates. With startI 5 and startJ 0, score(7, 3) reads the
		// wrapped scorer at (2, 3).
		return matrix.score(i - startI, j - startJ);
	}

	public int getFirstLength() {
		return endI - startI;
	}

	public int getSecondLength() {
		return endJ - startJ;
	}

	public Object createAlignment2(int[] firstAlignedTo,
			boolean[][] equalCharacters) {
		return null;
	}

	public void setFirst(Object o) {
		matrix.setFirst(o);
	}

	public void setSecond(Object o) {
		matrix.setSecond(o);
	}
}
