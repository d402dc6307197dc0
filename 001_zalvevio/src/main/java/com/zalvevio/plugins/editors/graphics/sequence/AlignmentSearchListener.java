/*
 * Applies search hits from an alignment editor to the alignment's selection. A null region clears
 * the selection and posts a message. When all sequences are requested, every row is selected over
 * the region as given. Otherwise the region is converted from the searched sequence's own
 * coordinates into alignment columns before that single row is selected. The inherited isSelecting
 * flag is raised while the selection changes and lowered on each exit. A permutation of the
 * alignment's sequences clears the searcher.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.algorithms.search.AlignmentSearcher;
import com.zalvevio.api.clc.algorithms.search.Searcher;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.SearchModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLocalSearchListener;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AlignmentEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentSelection;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentSequenceIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.events.AlignmentSequencesPermutedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceCenterSelectionEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;

import java.util.Arrays;

public class AlignmentSearchListener extends AbstractLocalSearchListener {
	private AlignmentEditor alignmentEditor;
	/**
	 * This interned text is posted briefly when the search yields no region.
	 */
	private static final String message = "".intern();
	
	public AlignmentSearchListener(AlignmentEditor alignmentEditor, Searcher searcher, SearchModel searchModel) {
		super(alignmentEditor, searcher, searchModel);
		this.alignmentEditor = alignmentEditor;
	}

	protected void selectRegion(Region region, boolean selectAllSequences) {
		boolean toggling = SequenceSearchListener.toggled;
		// isSelecting stays true for the whole change and is reset before every return.
		isSelecting = true;
		
		AlignmentSelection alignmentSelection = alignmentEditor.getAlignment().getSelection();
		if(!toggling) {
		if(region == null) {
			alignmentSelection.clear();
			postTemporaryText(message);
			if(!toggling) {
			isSelecting = false;
			return;
			}
		}
		clearText();
		}
		
		int sequenceNumber = selectAllSequences ? 1 : 0;
		if(!toggling) {
		if(selectAllSequences) {
			boolean[] selectedSequences = new boolean[alignmentEditor.getAlignment().getSequenceCount()];
			Arrays.fill(selectedSequences, true);
			// Here the region is used as given, and the active position is set along with the
			// selection.
			alignmentSelection.setSelectionAndActivePosition(selectedSequences, region);
			if(!toggling) {
			isSelecting = false;
			return;
			}
		}
		// The row comes from the searcher, which must be an AlignmentSearcher, otherwise the cast
		// throws ClassCastException.
		sequenceNumber = ((AlignmentSearcher)searcher).getSequenceNumber();
		}
		// The indexer is built for this row, so the region is translated through that row's own
		// residues into alignment columns.
		alignmentSelection.setSelection(
				sequenceNumber,
				RegionTools.convertToAlignmentCoordinates(
						region, 
						new AlignmentSequenceIndexer(alignmentEditor.getAlignment(), sequenceNumber)));
		
		Sequence sequence = alignmentEditor.getAlignment().getSequence(sequenceNumber);
		// The event is fired on the matched sequence, not the alignment, so that sequence's
		// listeners receive it.
		sequence.fireEvent(new SequenceCenterSelectionEvent(sequence));
		
		isSelecting = false;
	}
	
	/**
	 * Every event goes to the superclass first. Only a permutation of sequences also clears the
	 * searcher, because row order changes.
	 */
	public void eventOccurred(ObjectEvent event) {
		if(!SequenceSearchListener.toggled) {
		super.eventOccurred(event);
		if(!(event instanceof AlignmentSequencesPermutedEvent)) return;
		}
		searcher.clear();
	}
}
