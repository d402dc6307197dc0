/*
 * Builds the row layer for one part of a single sequence. The constructor keeps the node and the
 * part, and when the RowLayer base asks for rows, createRows returns one SequenceBlockNode. That
 * node is made from the layer's position providers, editor, node and part, plus the layer itself.
 */
package com.zalvevio.plugins.editors.graphics.newsequence;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.graphics.framework.ChildSizeTracker;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequencePart;
import com.zalvevio.plugins.editors.graphics.alignment.AbstractSequenceNode;
import com.zalvevio.plugins.editors.graphics.alignment.AlignmentBlock;
import com.zalvevio.plugins.editors.graphics.alignment.RowLayer;

import java.util.Collections;
import java.util.List;

/**
 * A block of a single sequence: one row with the residues of the part over the positions of the
 * block.
 */
public class NewSequenceBlock extends RowLayer {

    protected final AbstractSequenceNode sequenceNode;
    /**
     * Passed unchanged to the row, so the row shows the same part as the block.
     */
    protected final SequencePart part;

    public NewSequenceBlock(PositionProvider letterPositionProvider, PositionProvider linePositionProvider,
            AbstractLinearSequenceTypeEditor editor, AbstractSequenceNode sequenceNode, SequencePart part,
            ChildSizeTracker sizeTracker) {
        super(letterPositionProvider, linePositionProvider, editor, sequenceNode, sizeTracker);
        this.sequenceNode = sequenceNode;
        this.part = part;
    }

    /** @return the row of the block */
    protected AlignmentBlock createAlignmentBlock() {
        // Subclasses can override this to supply a different row while createRows keeps the
        // one-row structure.
        return new SequenceBlockNode(letterPositionProvider, linePositionProvider, editor, sequenceNode, part, this);
    }

    @Override
    protected List<AlignmentBlock> createRows() {
        // Exactly one row per block; Collections.singletonList gives a list that cannot be added
        // to.
        return Collections.singletonList(createAlignmentBlock());
    }
}
