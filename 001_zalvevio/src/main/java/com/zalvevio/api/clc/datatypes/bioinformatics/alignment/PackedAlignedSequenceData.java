package com.zalvevio.api.clc.datatypes.bioinformatics.alignment;

import com.zalvevio.api.base.util.iterator.IntegerIterator;
import com.zalvevio.api.base.util.iterator.MovableIntegerIterator;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

/**
 * Implements AlignedSequenceData by storing records on the number of sequence
 * characters and gap characters in alternation in a compact char array.
 *
 */
public class PackedAlignedSequenceData
		implements AlignedSequenceData {
	private char[] data;
	private int length;

	/**
	 * Constructor using an array of booleans to encode the data.
	 */
	public PackedAlignedSequenceData (boolean[] alignment) {
		data = (char[]) PackedAlignedSequenceDataInterpreter.createPackedData(alignment);
		length = alignment.length;
	} // PackedAlignedSequenceData()

	/**
	 * Get the length of the AlignedSequence measured in characters.
	 */
	@Override
	public int getLength () {
		return length;
	} // getLength()

	/**
	 * Calculates the unaligned sequence position corresponding to a aligned
	 * sequence position.
	 * 
	 * @param alignedPosition
	 *           The aligned position which the corresponding sequence position
	 *           is requested.
	 * @return The unaligned sequence position.
	 */
	@Override
	public int getSequencePosition (int alignedPosition) {
		return PackedAlignedSequenceDataInterpreter.getSequencePosition(data,
				length, 0,
				alignedPosition);
	} // getSequencePosition()

	/**
	 * Replaces a range of positions with the given values and returns an edit
	 * that can undo the change.
	 * 
	 * @param startSeqPosition
	 *           The first position to replace.
	 * @param seqCount
	 *           The number of positions to replace.
	 * @param newBools
	 *           The values to insert in place of the replaced positions.
	 * @return An edit that reverts the replacement.
	 */
	@Override
	public UndoableEdit replacePositions (int startSeqPosition,
			int seqCount,
			boolean[] newBools) {
		PackedAlignedSequenceDataInterpreter.ReplaceResult replaceResult = PackedAlignedSequenceDataInterpreter.replacePositions(
				data, length, 0,
				startSeqPosition,
				seqCount,
				newBools);
		ReplacePositionsUndo undoneEdit = new ReplacePositionsUndo(data,
				replaceResult.newData,
				replaceResult.lengthChange);
		data = (char[]) replaceResult.performDataChange(data);
		length += replaceResult.lengthChange;
		return undoneEdit;
	} // replacePositions()

	@Override
	public boolean[] getResidues (int offset,
			int lengthWithGaps) {
		return PackedAlignedSequenceDataInterpreter.getResidues(data, length, 0,
				offset, lengthWithGaps);
	}

	/**
	 * Return an IntegerIterator over alternate number of residues and number of
	 * gaps.
	 */
	@Override
	public IntegerIterator getAlternatingResidueGapCountIterator () {
		return PackedAlignedSequenceDataInterpreter.getAlternatingResidueGapCountIterator(data);
	} // getAlternatingResidueGapCountIterator()

	/**
	 * Get an iterator over sequence positions at all aligned sequence positions.
	 */
	@Override
	public MovableIntegerIterator getSequencePositionIterator () {
		return PackedAlignedSequenceDataInterpreter.getSequencePositionIterator(data,
				length, 0);
	} // getSequencePositionIterator()

	/**
	 * Create a clone of this object.
	 * 
	 * @return A clone of this AlignedSequence.
	 * @see java.lang.Object
	 */
	@Override
	public Object clone () {
		try {
			PackedAlignedSequenceData clone = (PackedAlignedSequenceData) super.clone();
			clone.data = (char[]) PackedAlignedSequenceDataInterpreter.clone(data);
			return clone;
		} catch (CloneNotSupportedException cnse) {
			throw new AssertionError();
		} // try
	} // clone()

	/**
	 * Implements the Undo for changing positions in a AlignedSequenceData object
	 * by changing a portion of the contained char array.
	 */
	private class ReplacePositionsUndo
			extends
			AbstractUndoableEdit {
		// -- Inner data --------------------------------------------------------
		/** Generated serial version UID. */
		private static final long serialVersionUID = -2226103106468905628L;
		private int startingPosition;
		private int endingPosition;
		char[] oldChars;
		int lengthChange;

		// -- Constructor -------------------------------------------------------
		public ReplacePositionsUndo (char[] dataBeforeReplace,
				CharArrayWrapper newData,
				int lengthChange) {
			this.lengthChange = lengthChange;
			// From the stuff that is changed in the undo object, generate the
			// starting position for the change and how many characters are
			// changed.
			int startingIdentity = newData.getStartingIdentity(data);
			int endingIdentity = newData.getEndingIdentity(data);
			startingPosition = startingIdentity;
			endingPosition = newData.getLength() - endingIdentity;
			if (endingPosition < startingPosition)
				endingPosition = startingPosition;
			oldChars = new char[dataBeforeReplace.length
					- newData.getLength() + (endingPosition - startingPosition)];
			// Copy the old characters to this oldChars variable
			for (int i = 0; i < oldChars.length; i++)
				oldChars[i] = dataBeforeReplace[i + startingPosition];
		} // ReplacePositionsUndo()

		@Override
		public void undo ()
				throws CannotUndoException {
			super.undo();
			makeChanges();
		} // undo()

		private void makeChanges () {
			// switch old with new characters
			int charCountChange = oldChars.length - (endingPosition - startingPosition);
			if (charCountChange == 0) {
				// Easy change
				for (int i = 0; i < oldChars.length; i++) {
					char replaceChar = oldChars[i];
					oldChars[i] = data[i + startingPosition];
					data[i + startingPosition] = replaceChar;
				} // for
			} else { // Harder change
				char[] copy = new char[endingPosition - startingPosition];
				// Copy the current characters
				for (int i = startingPosition; i < endingPosition; i++)
					copy[i - startingPosition] = data[i];
				char[] newData = new char[data.length + charCountChange];
				// Copy first part up to the gap
				System.arraycopy(data, 0, newData, 0, startingPosition);
				// Copy the inserted characters
				System.arraycopy(oldChars, 0, newData, startingPosition,
						oldChars.length);
				// Copy the second part after the gap
				System.arraycopy(data, endingPosition, newData, endingPosition
						+ charCountChange, data.length - endingPosition);
				data = newData;
				// Update for future redo
				endingPosition = startingPosition + oldChars.length;
				oldChars = copy;
			} // if...else
			length -= lengthChange;
			lengthChange = -lengthChange;
		} // makeChanges()

		@Override
		public void redo ()
				throws CannotRedoException {
			super.redo();
			makeChanges();
		} // redo()

		// ----------------------------------------------------------------------
		/**
		 * To String convertion
		 * 
		 * @return a convertion
		 */
		@Override
		public String toString () {
			return startingPosition + "" + endingPosition + text
					+ oldChars.length;
		} // toString()

		private static final String text;

		// Decodes the text used by toString()
		static {
			{
				String line = "";
				char[] c = line.toCharArray();
				for (int i = 0, n = c.length; i < n; i++) {
					c[i] = (char) (c[i] ^ //
							(i % 5 == 0 ? 79
									: (i % 5 == 1 ? 73
											: (i % 5 == 2 ? 40
													: (i % 5 == 3 ? 11 : 45)))));
				} // for
				line = new String(c).intern();

				text = line;
			} // line
		} // static block
	} // class ReplacePositionsUndo

} // class PackedAlignedSequenceData
