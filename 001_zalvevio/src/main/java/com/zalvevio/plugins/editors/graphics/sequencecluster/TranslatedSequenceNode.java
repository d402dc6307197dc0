/*
 * Shows the translated frames of a sequence part in the cluster editor by reusing
 * TranslatedFramesNode and changing only the node built for each frame. The constructor passes
 * every argument to the superclass unchanged.
 */
package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.AbstractTranslateInfoProvider;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequencePart;
import com.zalvevio.plugins.editors.graphics.sequence.TranslatedFramesNode;

public class TranslatedSequenceNode extends TranslatedFramesNode {

    public TranslatedSequenceNode(PositionProvider letterPositionProvider, PositionProvider linePositionProvider, SequenceTypeEditor editor, MultiIndexer indexer, SequencePart partToTranslate, AbstractTranslateInfoProvider infoProvider) {
        super(letterPositionProvider, linePositionProvider, editor, indexer, partToTranslate, infoProvider);
    }

    /**
     * Each frame becomes a SequencePartMismatchNode. The frame number and flag b are passed on
     * unchanged, along with the providers, editor, indexer, part and info provider.
     */
    @Override
    protected SequentialChildNode createFrameNode(PositionProvider letterPositionProvider, PositionProvider linePositionProvider, SequenceTypeEditor editor, MultiIndexer indexer, SequencePart partToTranslate, AbstractTranslateInfoProvider infoProvider, int frame, boolean b) {
        return new SequencePartMismatchNode(letterPositionProvider, linePositionProvider, editor, indexer, partToTranslate, infoProvider, frame, b);
    }
}
