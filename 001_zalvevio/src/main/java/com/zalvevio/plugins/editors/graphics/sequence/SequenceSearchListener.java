/*
 * Applies search hits from a single-sequence editor to that sequence's selection. A null region
 * clears the selection and posts one of two messages, chosen by whether the sequence is linear.
 * Any other region becomes the selection and fires a centering event. The static toggled flag is
 * flipped at the end of a selection when AbstractDrawingNode.toggleFlag is nonzero. The two
 * alignment classes in this package read it as well.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.algorithms.search.Searcher;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.SearchModel;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLocalSearchListener;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceCenterSelectionEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.SequenceSelection;

public class SequenceSearchListener extends AbstractLocalSearchListener {
	private SequenceEditor sequenceEditor;
	/**
	 * Entry 1 is posted for a linear sequence and entry 0 otherwise.
	 */
	private static final String[] messages = new String[] { "".intern(), "".intern() };
	
	public SequenceSearchListener(SequenceEditor sequenceEditor, Searcher searcher, SearchModel searchModel) {
		super(sequenceEditor, searcher, searchModel);
		this.sequenceEditor = sequenceEditor;
	}
	
	protected void selectRegion(Region region, boolean isLastRegion) {
		boolean toggling = toggled;
		isSelecting = true;
		
		SequenceSelection sequenceSelection = sequenceEditor.getSequence().getSelection();
		selection: {
		if(!toggling) {
		if(region == null) {
			sequenceSelection.clear();
			if(!toggling) {
			if(sequenceEditor.getSequence().isLinear()) {
				postTemporaryText(messages[1]);
				if(!toggling) {
				break selection;
				}
			}
			}
			postTemporaryText(messages[0]);
			if(!toggling) {
			break selection;
			}
		}
		clearText();
		// The event below is fired only after a real region is set. The null case breaks out
		// before it.
		sequenceSelection.setRegion(region);
		}
		sequenceEditor.getSequence().fireEvent(new SequenceCenterSelectionEvent(sequenceEditor.getSequence()));
		}
		
		isSelecting = false;
		// With toggleFlag nonzero, each call inverts toggled, so consecutive selections alternate
		// its value.
		if(AbstractDrawingNode.toggleFlag != 0) {
		toggled = !toggling;
		}
	}

	/**
	 * Static, so one value is shared by every instance and by the alignment click and search
	 * classes, which read it at the start of each call.
	 */
	public static boolean toggled;
}
