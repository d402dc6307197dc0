/*
 * Defers building the real alignment row until the first layout, then stands in for it. That first
 * layout calls the abstract createAlignment with the sequence node's print and selectable flags.
 * It adds the result as the only child and passes itself as that child's size tracker. Every
 * layout then pushes the present scale down, lays the child out and copies its bounds. Before the
 * first layout, hit tests answer -1 and the scale answers 0.0. Later size changes of the child are
 * copied the same way and reported one level up.
 */
package com.zalvevio.plugins.editors.graphics.alignment;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ChildSizeTracker;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequencePart;

/**
 * A row that makes its {@link BaseAlignment} at its first layout, drawn for printing when the
 * sequence node is in print mode and with the selection when the node is selectable, and then
 * stands for it: it takes its size and answers hit tests through it.
 */
public abstract class AlignmentFactory extends AbstractSequencePartNode implements ChildSizeTracker {

    private final AbstractLinearSequenceTypeEditor editor;
    private final AbstractSequenceNode sequenceNode;
    private final SequencePart part;
    private final ChildSizeTracker sizeTracker;
    /**
     * Null until the first doLayoutWithPresentScaling; built only once and kept for the life of
     * this node.
     */
    private BaseAlignment alignment;

    public AlignmentFactory(PositionProvider letterPositionProvider, PositionProvider linePositionProvider,
            AbstractLinearSequenceTypeEditor editor, AbstractSequenceNode sequenceNode, SequencePart part,
            ChildSizeTracker sizeTracker) {
        super(letterPositionProvider, linePositionProvider);
        this.editor = editor;
        this.sequenceNode = sequenceNode;
        this.part = part;
        this.sizeTracker = sizeTracker;
    }

    protected abstract BaseAlignment createAlignment(PositionProvider letterPositionProvider,
            PositionProvider linePositionProvider, AbstractLinearSequenceTypeEditor editor,
            AbstractSequenceNode sequenceNode, SequencePart part, ChildSizeTracker sizeTracker,
            boolean usingPrinter, boolean showSelection);

    @Override
    public SequencePart getSequencePart() {
        return part;
    }

    @Override
    public int indexAt(double x, double y) {
        return alignment == null ? -1 : alignment.indexAt(x, y);
    }

    @Override
    public double getScale() {
        return alignment == null ? 0.0 : alignment.getScale();
    }

    @Override
    public void doLayoutWithPresentScaling(boolean synchronous) {
        if (alignment == null) {
            // Print mode and selectability are read only here, so later changes to either flag on
            // the sequence node do not reach an alignment already built. Passing this as tracker
            // routes the child's size changes to sizeOfChildChanged below.
            alignment = createAlignment(letterPositionProvider, linePositionProvider, editor, sequenceNode, part, this,
                    sequenceNode.isPrintMode(), sequenceNode.isSelectable());
            addChild(alignment);
        }
        // The scale is copied down on every layout, not only at creation, so rescaling this node
        // also rescales the row.
        alignment.setScale(scaleX, scaleY);
        alignment.doLayoutWithPresentScaling(synchronous);
        takeSize();
    }

    private void takeSize() {
        setMinX(alignment.getMinX());
        setMinY(alignment.getMinY());
        setMaxY(alignment.getMaxY());
        // The child's X and Y extent becomes this node's size, so hit testing and stacking by the
        // parent see the same bounds as the drawn row.
        setSize(alignment.getMinX(), alignment.getMaxX(), alignment.getMinY(), alignment.getMaxY());
    }

    @Override
    public void sizeOfChildChanged(ChildDrawingNode node) {
        takeSize();
        if (sizeTracker != null) {
            // Reports this node, not the child, so the parent tracker sees the node it actually
            // holds.
            sizeTracker.sizeOfChildChanged(this);
        }
    }
}
