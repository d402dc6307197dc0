package com.zalvevio.api.clc.datatypes.bioinformatics.alignment;

import com.zalvevio.api.base.util.iterator.IntegerIterator;
import com.zalvevio.api.base.util.iterator.MovableIntegerIterator;

import javax.swing.undo.UndoableEdit;

/**
 * Which positions of an aligned sequence hold residues and which hold gaps.
 * A sequence position asked for at a gap is given as ~n, n being the number of residues before it.
 */
public interface AlignedSequenceData extends Cloneable {

	/**
	 * @return the length of the aligned sequence, residues and gaps
	 */
	int getLength();

	/**
	 * @return the sequence position of the residue at the aligned position, or ~n at a gap where n
	 *         residues precede it
	 */
	int getSequencePosition(int alignedPosition);

	/**
	 * Replaces count aligned positions from start with the given positions (true for a residue,
	 * false for a gap).
	 * @return an edit that undoes the change
	 */
	UndoableEdit replacePositions(int start, int count, boolean[] newBools);

	/**
	 * @return for each of the lengthWithGaps aligned positions from offset, true if it holds a residue
	 */
	boolean[] getResidues(int offset, int lengthWithGaps);

	/**
	 * @return the number of residues, then of gaps, then of residues and so on along the sequence
	 */
	IntegerIterator getAlternatingResidueGapCountIterator();

	/**
	 * @return an iterator over the sequence positions (as by {@link #getSequencePosition(int)}) of all
	 *         aligned positions
	 */
	MovableIntegerIterator getSequencePositionIterator();

	/**
	 * Cloneable declares no clone method and Object.clone is protected, so it is declared here for
	 * callers that hold only this interface.
	 */
	Object clone();
}
