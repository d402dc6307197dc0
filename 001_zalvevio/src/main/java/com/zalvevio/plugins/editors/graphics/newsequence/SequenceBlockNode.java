/*
 * Draws one block of a single-sequence row, adding a feature track beneath what the alignment
 * block superclass draws. The constructor assumes the parent is a SequenceRowNode. It builds one
 * indexer over that row's sequence and shares it between the feature track and the track's layout.
 * The track takes the same left and right position providers as the block, so both span the same
 * range. Each layout pass lays out the superclass content first, then the track.
 */
package com.zalvevio.plugins.editors.graphics.newsequence;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.graphics.framework.ChildSizeTracker;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureStrandMode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequencePart;
import com.zalvevio.plugins.editors.graphics.alignment.AbstractSequenceNode;
import com.zalvevio.plugins.editors.graphics.alignment.AlignmentBlock;
import com.zalvevio.plugins.editors.graphics.sequence.FeatureProvider;
import com.zalvevio.plugins.editors.graphics.sequence.FeatureTrackNode;
import com.zalvevio.plugins.editors.graphics.sequence.SequenceFeatureLayout;
import com.zalvevio.plugins.editors.graphics.sequence.SequenceSelectionFeatures;

public class SequenceBlockNode extends AlignmentBlock {
	/** The annotations of the sequence, drawn in a track below the residues. */
	private final FeatureTrackNode featureTrack;

	public SequenceBlockNode(PositionProvider left, PositionProvider right, AbstractLinearSequenceTypeEditor editor,
			AbstractSequenceNode parent, SequencePart part, ChildSizeTracker sizeTracker) {
		super(left, right, editor, parent, part, sizeTracker);
		// The cast throws ClassCastException if the parent is any other kind of sequence node;
		// createProvider relies on the same cast.
		SequenceIndexer indexer = new SequenceIndexer(((SequenceRowNode)parent).getSequence());
		featureTrack = new FeatureTrackNode(editor, editor.getFeatureShowModel(), left, right,
				new SequenceFeatureLayout(editor.getFeatureShowModel(), indexer), FeatureStrandMode.ALL, indexer,
				editor.getFeatureLayoutModel(), editor.getFeatureListener(0));
		addChild(featureTrack);
	}
	
	@Override
	protected FeatureProvider createProvider(AbstractSequenceNode parent) {
		return new SequenceSelectionFeatures(((SequenceRowNode)parent).getSequence());
	}

	@Override
	public void doLayoutWithPresentScaling(boolean synchronous) {
		super.doLayoutWithPresentScaling(synchronous);
		layoutFeatureTrack(featureTrack);
	}
}
