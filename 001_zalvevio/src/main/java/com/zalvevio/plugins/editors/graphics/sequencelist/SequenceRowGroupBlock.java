/*
 * Wraps one sequence-list row as a sequence block whose inner alignment block is a
 * SequenceRowBlock for the same index. It passes on its own position providers, editor and node,
 * and acts itself as that row's width tracker.
 */
package com.zalvevio.plugins.editors.graphics.sequencelist;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.graphics.framework.ChildSizeTracker;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequencePart;
import com.zalvevio.plugins.editors.graphics.alignment.AbstractSequenceNode;
import com.zalvevio.plugins.editors.graphics.alignment.AlignmentBlock;
import com.zalvevio.plugins.editors.graphics.newsequence.NewSequenceBlock;

public class SequenceRowGroupBlock extends NewSequenceBlock {
    /**
     * Kept so createAlignmentBlock can hand the same row index to the SequenceRowBlock it builds.
     */
    private final int sequenceIndex;

    public SequenceRowGroupBlock(PositionProvider horizontal, PositionProvider vertical, AbstractLinearSequenceTypeEditor editor, AbstractSequenceNode seqNode, int index, ChildSizeTracker widthTracker) {
        super(horizontal, vertical, editor, seqNode, SequencePart.valueOf(index, 0), widthTracker);
        this.sequenceIndex = index;
    }

    @Override
    protected AlignmentBlock createAlignmentBlock() {
        // This group block is passed as the ChildSizeTracker, so the new row uses the group as its
        // width tracker.
        return new SequenceRowBlock(this.letterPositionProvider, this.linePositionProvider, this.editor, this.sequenceNode, this.sequenceIndex, this);
    }
}
