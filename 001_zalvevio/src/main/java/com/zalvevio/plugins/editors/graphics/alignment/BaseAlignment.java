package com.zalvevio.plugins.editors.graphics.alignment;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.graphics.framework.ChildSizeTracker;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequencePart;

/**
 * A row of residues made by an {@link AlignmentFactory}, drawn for the screen or for printing and
 * with or without the selection.
 */
public abstract class BaseAlignment extends AlignmentBlock {

    /**
     * The same part that is given to the superclass, kept for subclasses.
     */
    protected final SequencePart part;

    /**
     * @param usingPrinter  whether the residues are drawn for printing
     * @param showSelection whether the selection is drawn behind the residues
     */
    public BaseAlignment(PositionProvider letterPositionProvider, PositionProvider linePositionProvider,
            AbstractLinearSequenceTypeEditor editor, AbstractSequenceNode sequenceNode, SequencePart part,
            ChildSizeTracker sizeTracker, boolean usingPrinter, boolean showSelection) {
        // usingPrinter and showSelection are fixed at construction. AlignmentFactory passes the
        // node's print mode and selectability from its first layout.
        super(letterPositionProvider, linePositionProvider, editor, sequenceNode, part, sizeTracker, usingPrinter, showSelection);
        this.part = part;
    }
}
