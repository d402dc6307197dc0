/*
 * Draws one alignment block for a sequence cluster, plus an annotation track for the block's
 * sequence part. The track and the per-node feature providers both read annotations through a
 * DefaultBasicIndexer, which pairs a multi-indexer with a SequencePart. The track uses the view
 * state's indexer, while each provider uses the indexer of the node it is made for. Layout runs in
 * two steps: the block first, then the track.
 */
package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.graphics.framework.ChildSizeTracker;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.DefaultBasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequencePart;
import com.zalvevio.plugins.editors.graphics.alignment.AbstractSequenceNode;
import com.zalvevio.plugins.editors.graphics.alignment.AlignmentBlock;
import com.zalvevio.plugins.editors.graphics.sequence.BasicIndexerFeatureProvider;
import com.zalvevio.plugins.editors.graphics.sequence.FeatureProvider;
import com.zalvevio.plugins.editors.graphics.sequence.FeatureTrackNode;

public class ClusterIndexedAlignment extends AlignmentBlock {
	/** The annotations of the row's sequence, in alignment columns, drawn in a track below the residues. */
	private final FeatureTrackNode featureTrack;

	public ClusterIndexedAlignment(PositionProvider positionProvider,
			PositionProvider positionProvider2,
			AbstractLinearSequenceTypeEditor abstractLinearSequenceTypeEditor,
			ClusterViewState clusterViewState, SequencePart sequencePart,
			ChildSizeTracker childSizeTracker) {
		super(positionProvider, positionProvider2,
				abstractLinearSequenceTypeEditor, clusterViewState,
				sequencePart, childSizeTracker);
		// The track is created once and kept in the field so that each layout pass lays out this
		// same track.
		featureTrack = addFeatureTrack(new DefaultBasicIndexer(clusterViewState.getMultiIndexer(), sequencePart), 0);
	}

	@Override
	public void doLayoutWithPresentScaling(boolean synchronous) {
		super.doLayoutWithPresentScaling(synchronous);
		// This runs after the superclass layout so that the track is placed against the block's
		// newly computed layout.
		layoutFeatureTrack(featureTrack);
	}

	@Override
	protected FeatureProvider createProvider(
			AbstractSequenceNode abstractSequenceNode) {
		return new BasicIndexerFeatureProvider(new DefaultBasicIndexer(
				abstractSequenceNode.getMultiIndexer(), getPart()));
	}
}
