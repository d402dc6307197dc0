package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * Shows the motifs found on a sequence.
 */
public interface MotifInfoProvider extends NameModeInfoProvider {

    /**
     * @return the node that draws the motifs of the sequence in a circular view
     */
    ChildDrawingNode getCircularNode(PositionProvider positionProvider, SequenceTypeEditor editor, Sequence sequence);
}
