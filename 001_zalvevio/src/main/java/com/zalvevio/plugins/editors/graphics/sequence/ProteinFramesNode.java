/*
 * Frame-set node whose per-frame child rows are AlignedSequenceRow instances, each given the
 * indexer and part directly. Rows are created through createFrameNode while the
 * TranslatedFramesNode constructor is still running.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.AbstractTranslateInfoProvider;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequencePart;
import com.zalvevio.plugins.editors.graphics.sequence.info.TranslateInfoProvider;

public class ProteinFramesNode extends TranslatedFramesNode
{



	public ProteinFramesNode(PositionProvider posStart, PositionProvider posEnd, SequenceTypeEditor editor, MultiIndexer multiIndexer, SequencePart part, AbstractTranslateInfoProvider info)
	{
		super(posStart, posEnd, editor, multiIndexer, part, info);
	}

	@Override
	protected SequentialChildNode createFrameNode(PositionProvider posStart, PositionProvider posEnd, SequenceTypeEditor editor, MultiIndexer multiIndexer, SequencePart part,
			AbstractTranslateInfoProvider info, int frame, boolean strand)
	{
		// The cast requires the info passed to the constructor to be a TranslateInfoProvider. Any
		// other AbstractTranslateInfoProvider subtype throws ClassCastException here, inside the
		// superclass constructor.
		return new AlignedSequenceRow(posStart, posEnd, editor, multiIndexer, part, (TranslateInfoProvider)info, frame, strand);
	}
}
