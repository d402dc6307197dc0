/*
 * Supplies alignment rows for the sequence cluster editor by plugging SequenceClusterAlignment
 * into the generic AlignmentFactory. The constructor hands its six arguments to the superclass
 * unchanged. createAlignment is the one hook overridden, so all other factory behaviour comes from
 * AlignmentFactory.
 */
package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.graphics.framework.ChildSizeTracker;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequencePart;
import com.zalvevio.plugins.editors.graphics.alignment.AbstractSequenceNode;
import com.zalvevio.plugins.editors.graphics.alignment.AlignmentFactory;
import com.zalvevio.plugins.editors.graphics.alignment.BaseAlignment;

final class ClusterAlignmentFactory extends AlignmentFactory {
	ClusterAlignmentFactory(PositionProvider positionProvider,
			PositionProvider positionProvider2,
			AbstractLinearSequenceTypeEditor abstractLinearSequenceTypeEditor,
			AbstractSequenceNode abstractSequenceNode,
			SequencePart sequencePart, ChildSizeTracker childSizeTracker) {
		super(positionProvider, positionProvider2,
				abstractLinearSequenceTypeEditor, abstractSequenceNode,
				sequencePart, childSizeTracker);
	}

	/**
	 * Passes all eight arguments through in the same order, including both boolean options.
	 * Anything about the row beyond these arguments is therefore decided by
	 * SequenceClusterAlignment itself.
	 */
	@Override
	protected BaseAlignment createAlignment(PositionProvider positionProvider,
			PositionProvider positionProvider2,
			AbstractLinearSequenceTypeEditor abstractLinearSequenceTypeEditor,
			AbstractSequenceNode abstractSequenceNode,
			SequencePart sequencePart, ChildSizeTracker childSizeTracker,
			boolean firstOption, boolean secondOption) {
		return new SequenceClusterAlignment(positionProvider,
				positionProvider2, abstractLinearSequenceTypeEditor,
				abstractSequenceNode, sequencePart, childSizeTracker,
				firstOption, secondOption);
	}
}
