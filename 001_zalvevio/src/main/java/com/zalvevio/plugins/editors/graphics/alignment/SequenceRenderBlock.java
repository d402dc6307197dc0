/*
 * Builds the rows of one alignment block, with one row node per sequence. Each row receives the
 * block's position providers, the editor and the alignment node, its sequence index and this
 * block.
 */
package com.zalvevio.plugins.editors.graphics.alignment;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.graphics.framework.ChildSizeTracker;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;

import java.util.ArrayList;
import java.util.List;

/**
 * A block of an alignment: one row per sequence of the alignment over the columns of the block.
 */
public class SequenceRenderBlock extends RowLayer {

    private final AbstractAlignmentNode alignmentEditor;

    public SequenceRenderBlock(PositionProvider letterPositionProvider, PositionProvider linePositionProvider,
            AbstractLinearSequenceTypeEditor editor, AbstractAlignmentNode alignmentEditor, ChildSizeTracker sizeTracker) {
        super(letterPositionProvider, linePositionProvider, editor, alignmentEditor, sizeTracker);
        this.alignmentEditor = alignmentEditor;
    }

    @Override
    protected List<PartNode> createRows() {
        // The sequence count is read each time the rows are built, so the rows match the alignment
        // at that moment. An empty alignment gives an empty list.
        int count = alignmentEditor.getAlignment().getSequenceCount();
        List<PartNode> rows = new ArrayList<PartNode>(count);
        for (int i = 0; i < count; i++) {
            // Row i is bound to the sequence at index i, so the row order follows the alignment's
            // sequence order.
            rows.add(new PartNode(letterPositionProvider, linePositionProvider, editor, alignmentEditor, i, this));
        }
        return rows;
    }
}
