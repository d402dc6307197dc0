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

public class ClusterIndexedAlignment extends AlignmentBlock {
	public ClusterIndexedAlignment(PositionProvider positionProvider,
			PositionProvider positionProvider2,
			AbstractLinearSequenceTypeEditor abstractLinearSequenceTypeEditor,
			ClusterViewState clusterViewState, SequencePart sequencePart,
			ChildSizeTracker childSizeTracker) {
		super(positionProvider, positionProvider2,
				abstractLinearSequenceTypeEditor, clusterViewState,
				sequencePart, childSizeTracker);
	}

	@Override
	protected FeatureProvider createProvider(
			AbstractSequenceNode abstractSequenceNode) {
		return new BasicIndexerFeatureProvider(new DefaultBasicIndexer(
				abstractSequenceNode.getMultiIndexer(), getPart()));
	}

	/** @return the first child of the read at (x, y), whose rows are whole reads; -1 outside it */
	@Override
	public int indexAt(double x, double y) {
		return super.indexAt(x, y) == -1 && !getPart().isChild() && x >= getCurrentPositionProvider().getStartCoordinate(scaleX) - 1
				&& x <= getCurrentPositionProvider().getEndCoordinate(scaleX) + 1 ? 0 : super.indexAt(x, y);
	}
}
