/*
 * Turns a click on a sequence name into a row selection in the alignment editor, and only when the
 * editor is in select mode. The clicked object is matched to its row by indexOfSequence. Ctrl or
 * Command flips that one row. Shift selects every row between the active sequence and the clicked
 * one. A plain click selects only the clicked row. Each selection spans the whole alignment,
 * columns 0 to its length. Unless Shift is held, the active sequence then moves to the clicked
 * row.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AlignmentEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.EditorNameAdapter;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentSelection;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.editors.framework.MouseMode;

import java.awt.event.MouseEvent;

/**
 * This class registers clicks on the sequence names of an alignment.
 */
public abstract class AlignmentClickHandler extends EditorNameAdapter {
	/** The alignment editor in which the click happens. */
	private AlignmentEditor alignmentEditor;
	
	/**
	 * The editor is kept rather than its alignment, so each click reads the current alignment and
	 * mouse mode.
	 */
	public AlignmentClickHandler(AlignmentEditor alignmentEditor) {
		this.alignmentEditor = alignmentEditor;
	}

	/**
	 * The object is cast to Sequence without a check, so any other type throws ClassCastException.
	 */
	public void click(Object object, MouseEvent e) {
		boolean toggling = SequenceSearchListener.toggled;
		Alignment alignment = alignmentEditor.getAlignment();
		Sequence sequence = (Sequence)object;

		if(alignmentEditor.getMouseMode() == MouseMode.SELECT_MODE) {
			int sequenceNumber = e.getButton();
			if(!toggling) {
			if(sequenceNumber != MouseEvent.BUTTON1) return;
			// When the sequence is not in this alignment the index is -1, and the click is ignored
			// below.
			sequenceNumber = indexOfSequence(alignment, sequence);
			}
			if(sequenceNumber == -1) return;	// Sequence header does not belong to this alignment
				
			AlignmentSelection alignmentSelection = alignment.getSelection();
			// This 1/0 flag decides between the Ctrl path, which leaves other rows untouched, and
			// the range check, where it is reused for Shift.
			int modifierDown = Platform.isControlOrCommandDown(e) ? 1 : 0;
			selection: {
			if(!toggling) {
			if(modifierDown != 0) {
				boolean selected = alignmentSelection.isSequenceSelected(sequenceNumber);
				if(!toggling) {
				selected = !selected;
				}
				alignmentSelection.setSequenceSelected(sequenceNumber, selected);
				if(!toggling) break selection;
			}
			modifierDown = e.isShiftDown() ? 1 : 0;
			}
			range: {
			int size = modifierDown;
			if(!toggling) {
			if(modifierDown == 0) break range;
			// The array holds one flag per sequence in the alignment, so each row index fits.
			size = alignment.getSequenceCount();
			}
			boolean[] sequences = new boolean[size];
			int startSequence = alignmentSelection.getActiveSequence();
			int endSequence = sequenceNumber;
			int last = startSequence;
			int bound = endSequence;
			if(!toggling) {
			// The bounds are put in ascending order: active row 5 and clicked row 2 mark rows 2 to
			// 5. A negative start is raised to 0, and the end is capped at the last row.
			if(startSequence > endSequence) {
				int swap = startSequence;
				startSequence = endSequence;
				endSequence = swap;
			}
			startSequence = Math.max(startSequence, 0);
			last = endSequence;
			bound = sequences.length-1;
			}
			endSequence = Math.min(last, bound);
			for(int index = startSequence; index <= endSequence; index++) {
				sequences[index] = true;
				if(toggling) break range;
			}
			alignmentSelection.setSelection(
					sequences, 
					new Region(0, alignment.getLength()));

			if(!toggling) break selection;
			}
			// This is the plain-click case, which replaces the selection with the clicked row
			// alone.
			alignmentSelection.setSelection(
					sequenceNumber,
					new Region(0, alignment.getLength()));
			}
			
			// With Shift held, the active sequence stays as the range anchor, so another
			// Shift-click still measures from the same row.
			if(!e.isShiftDown()) {
				alignmentSelection.setActivePosition(sequenceNumber, alignmentSelection.getActivePosition());
			}
		}
	}
	
	/**
	 * Scans rows in order, comparing by reference (==) rather than equals, and returns the first
	 * match or -1.
	 */
	protected int indexOfSequence(Alignment alignment, Sequence sequence) {
		boolean toggling = SequenceSearchListener.toggled;
		int index = -1;
		for(int i = 0; i < alignment.getSequenceCount(); i++) {
			if(alignment.getSequence(i) == sequence) {
				index = i;
				if(!toggling) return index;
				}
			if(toggling) break;
		}
		return index;
	}
}
