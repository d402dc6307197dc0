/*
 * Draws one row of a sequence list as an alignment block bound to a single sequence by its index.
 * The block gets its features from that sequence, which it looks up in the owning list node. The
 * base class is given the part built from (index, 0), and the raw index is kept for lookups.
 */
package com.zalvevio.plugins.editors.graphics.sequencelist;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.graphics.framework.ChildSizeTracker;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequencePart;
import com.zalvevio.plugins.editors.graphics.alignment.AbstractSequenceNode;
import com.zalvevio.plugins.editors.graphics.alignment.AlignmentBlock;
import com.zalvevio.plugins.editors.graphics.sequence.FeatureProvider;
import com.zalvevio.plugins.editors.graphics.sequence.SequenceSelectionFeatures;

public class SequenceRowBlock extends AlignmentBlock {
    /**
     * Row number in the owning node's sequence list; it is fixed for the block's lifetime.
     */
    private final int sequenceIndex;

    public SequenceRowBlock(PositionProvider horizontal, PositionProvider vertical, AbstractLinearSequenceTypeEditor editor, AbstractSequenceNode seqNode, int index, ChildSizeTracker widthTracker) {
        super(horizontal, vertical, editor, seqNode, SequencePart.valueOf(index, 0), widthTracker);
        this.sequenceIndex = index;
    }

    public int getSequenceIndex() {
        return this.sequenceIndex;
    }

    @Override
    protected FeatureProvider createProvider(AbstractSequenceNode seqBlock) {
        // The cast requires seqBlock to be a SequenceListNode. The stored row index picks the
        // sequence, and a SequenceSelectionFeatures wrapping it becomes this row's feature
        // provider.
        Sequence sequence = ((SequenceListNode) seqBlock).getSequenceList().getSequence(getSequenceIndex());
        return new SequenceSelectionFeatures(sequence);
    }
}
