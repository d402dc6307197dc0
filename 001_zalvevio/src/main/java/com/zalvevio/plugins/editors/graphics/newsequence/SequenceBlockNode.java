package com.zalvevio.plugins.editors.graphics.newsequence;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.graphics.framework.ChildSizeTracker;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequencePart;
import com.zalvevio.plugins.editors.graphics.alignment.AbstractSequenceNode;
import com.zalvevio.plugins.editors.graphics.alignment.AlignmentBlock;
import com.zalvevio.plugins.editors.graphics.sequence.FeatureProvider;
import com.zalvevio.plugins.editors.graphics.sequence.SequenceSelectionFeatures;

public class SequenceBlockNode extends AlignmentBlock {
	public SequenceBlockNode(PositionProvider left, PositionProvider right, AbstractLinearSequenceTypeEditor editor,
			AbstractSequenceNode parent, SequencePart part, ChildSizeTracker sizeTracker) {
		super(left, right, editor, parent, part, sizeTracker);
	}
	
	@Override
	protected FeatureProvider createProvider(AbstractSequenceNode parent) {
		return new SequenceSelectionFeatures(((SequenceRowNode)parent).getSequence());
	}
}
