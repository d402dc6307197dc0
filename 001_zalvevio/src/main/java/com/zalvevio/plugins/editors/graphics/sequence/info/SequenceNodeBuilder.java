package com.zalvevio.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;

public interface SequenceNodeBuilder {
	
	/**
	 * Method to construct a SequentialChildNode for the given start and end position in this editor.
	 * @param startP Start Position provider
	 * @param endP End Position provider
	 * @return A new SequentialChildNode encapsulating the positions.
	 */
	public SequentialChildNode createNode(PositionProvider startP, PositionProvider endP, AbstractLinearSequenceTypeEditor editor, MultiIndexer idx);
	
	/**
	 * Method to build a label to be used for new nodes created by this Builder.
	 * @param startP PositionProvider for start position
	 * @param endP PositionProvider for end position
	 * @return A label String
	 */
	public String buildLabel(PositionProvider startP, PositionProvider endP, AbstractLinearSequenceTypeEditor editor, MultiIndexer idx);
}
