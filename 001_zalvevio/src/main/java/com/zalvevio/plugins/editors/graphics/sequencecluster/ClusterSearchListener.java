/*
 * Reacts to search hits in a sequence cluster editor by selecting the found region and centring
 * the view on it, and clears the searcher when the cluster changes. With
 * FreeSequenceClusterEditor.disabledFlag clear, selectRegion has three exits: a null region clears
 * the active sequence's selection and posts a temporary message; centerView selects on the main
 * sequence; otherwise the region is selected on the sequence the searcher located. isSelecting is
 * true during a selection and is reset before each of these returns.
 */
package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.clc.algorithms.search.Searcher;
import com.zalvevio.api.clc.algorithms.search.SequenceClusterSearcher;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.SearchModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLocalSearchListener;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceCenterSelectionEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterChangedEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;

public class ClusterSearchListener extends AbstractLocalSearchListener {
	/**
	 * Kept with its concrete type so the cluster and multi-indexer can be reached without casting.
	 */
	private FreeSequenceClusterEditor clusterEditor;
	
	public ClusterSearchListener(FreeSequenceClusterEditor editor, Searcher searcher, SearchModel model) {
		super(editor, searcher, model);
		this.clusterEditor = editor;
	}

	
	@Override
	protected void selectRegion(Region region, boolean centerView){
		boolean boo = FreeSequenceClusterEditor.disabledFlag;
		isSelecting = true;
		SequenceCluster cluster = clusterEditor.getCluster();
		Sequence mainSequence = cluster.getMainSequence();

		if(boo) {}
		else 
			if(region==null) {
				// The active sequence may be null, so its selection is cleared only when one
				// exists.
				Sequence master = cluster.getActiveSequence();
				if(boo) { master.getSelection().clear(); }
				else {
					if(master != null) {
						master = cluster.getActiveSequence();
						master.getSelection().clear();
					}
				}
				postTemporaryText(ClusterSearchListener.emptyMessage);
				if(boo) {}
				else
				{
					isSelecting = false;
					return;
				}
			}
		if(boo) {}
		else
		{		
			// Clears earlier status text once a real region is being selected.
			clearText();
		}
		if(centerView) {
			// Centring always uses the main sequence, not the sequence where the hit was found.
			mainSequence.getSelection().setRegion(region);
			mainSequence.fireEvent(new SequenceCenterSelectionEvent(mainSequence));

			if(boo) {}
			else
			{
				isSelecting = false;
				return;
			}
		}

		// Select the region in the sequence the searcher located
		SequenceLocator locator = ((SequenceClusterSearcher)searcher).getSequenceLocator();
		Sequence sequence = clusterEditor.getMultiIndexer().getSequence(locator);


		sequence.getSelection().setRegion(region);
		sequence.fireEvent(new SequenceCenterSelectionEvent(sequence));
		isSelecting = false;
	}
	
	@Override
	public void eventOccurred(ObjectEvent evt) {
		
		// With the flag clear, every event is forwarded to the superclass, but the searcher is
		// cleared only for cluster changes; with the flag set, super is skipped and every event
		// clears it.
		if(!FreeSequenceClusterEditor.disabledFlag) {
			super.eventOccurred(evt);
			
			if (!(evt instanceof SequenceClusterChangedEvent))
				return;
		}

		searcher.clear();
	}	
	
	/**
	 * Text posted as the temporary message when no region was found.
	 */
	private static final String emptyMessage = "".intern();

	
}
