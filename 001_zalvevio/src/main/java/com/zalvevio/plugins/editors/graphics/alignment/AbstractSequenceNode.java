package com.zalvevio.plugins.editors.graphics.alignment;

import com.zalvevio.api.base.algorithm.Edt;
import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.clc.editors.graphics.sequence.DefaultPositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.drawing.MousePositionRange;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ChildSizeTracker;
import com.zalvevio.api.clc.graphics.framework.ClcMouseEvent;
import com.zalvevio.api.clc.graphics.framework.ScalingSensitiveLayouter;
import com.zalvevio.api.clc.graphics.framework.ViewBounds;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceLayoutModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SpacingMode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequencePart;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.RenderPosition;
import com.zalvevio.plugins.editors.graphics.sequence.PositionPair;

import java.awt.event.MouseEvent;

/**
 * The node that shows one or more sequences as rows of residues, wrapped into blocks (layers)
 * placed one below the other. It finds the positions under the mouse and scrolls the editor to
 * show positions.
 */
public abstract class AbstractSequenceNode extends ChildDrawingNode implements AlignmentMouseHandler, ScalingSensitiveLayouter, Cleanupable {

    public static int flowState;

    /** The number of blocks made in one layout pass before the rest follow. */
    private static final int BLOCK_BATCH = 50;

    protected final AbstractLinearSequenceTypeEditor editor;
    protected final MultiIndexer indexer;
    /** The container of the blocks; the blocks tell it when their size changes. */
    protected final ChildSizeTracker tracker;
    private final NClosure3 blocks;
    /** Set while the node scrolls the editor itself. */
    boolean suppressUpdates;
    /** The block length of the present layout, -1 before the first layout. */
    private int layoutBlockLength = -1;
    private int layoutRowLength = -1;

    protected AbstractSequenceNode(AbstractLinearSequenceTypeEditor editor, MultiIndexer indexer) {
        this.editor = editor;
        this.indexer = indexer;
        this.blocks = new NClosure3(this, false, BLOCK_BATCH, false);
        this.tracker = blocks;
        addChild(blocks);
    }

    /**
     * Makes the block (layer) with the given number; block n shows the positions
     * n * block length up to (n + 1) * block length.
     */
    public abstract AbstractAlignmentLayer createLayer(int blockNumber);

    /** Clears the selection of the shown object. */
    public abstract void clearSelection();

    /** @return whether positions of the node can be selected with the mouse */
    protected boolean isSelectable() {
        return true;
    }

    public MultiIndexer getIndexer() {
        return indexer;
    }

    // ---------------------------------------------------------------- layout

    /** @return the number of positions of one row, before wrapping */
    protected int rowLength() {
        return indexer.getLength();
    }

    /** @return the number of positions in one block under the present wrap setting */
    protected int blockLength() {
        int length = rowLength();
        SequenceLayoutModel layout = editor.getLayoutModel();
        int blockLength = length;
        if (layout.getWrapMode() == SequenceLayoutModel.FIXED_WRAP) {
            blockLength = layout.getWrapLength();
        } else if (layout.getWrapMode() == SequenceLayoutModel.AUTO_WRAP) {
            ViewBounds bounds = editor.getMainHorizontalBounds();
            double zoom = editor.getCanvas().getZoomFactor();
            double visible = bounds == null || bounds.scrollBar.getModel().getExtent() <= 0 ? 0.0
                    : bounds.scrollBar.getModel().getExtent() / (zoom > 0 ? zoom : 1.0);
            if (visible > 0 && scaleX > 0) {
                blockLength = (int) Math.floor(visible / scaleX);
            }
        }
        return Math.max(1, Math.min(Math.max(1, length), blockLength));
    }

    /** @return the number of blocks for the present wrap setting */
    public int getBlockCount() {
        int length = rowLength();
        int blockLength = blockLength();
        return Math.max(1, (length + blockLength - 1) / blockLength);
    }

    /** @return whether the block layout no longer fits the row length or the wrap setting */
    protected boolean isBlockLayoutStale() {
        return layoutBlockLength != blockLength() || layoutRowLength != rowLength();
    }

    /** @return the position provider for the residues of the block, up to the given row length */
    protected PositionProvider startProvider(int blockNumber, int length) {
        int blockLength = blockLength();
        int start = Math.min(length, blockNumber * blockLength);
        int end = Math.min(length, start + blockLength);
        return new DefaultPositionProvider(new RenderPosition(start, RenderPosition.DIRECTION_FORWARD),
                new RenderPosition(end, RenderPosition.DIRECTION_BACKWARD), editor.getLayoutModel().getSpacingMode(), 1.0);
    }

    /**
     * @return the position provider for the same positions as {@link #startProvider} when they are
     *         drawn as lines (zoomed out), without spaces
     */
    protected PositionProvider endProvider(int blockNumber, int length) {
        int blockLength = blockLength();
        int start = Math.min(length, blockNumber * blockLength);
        int end = Math.min(length, start + blockLength);
        return new DefaultPositionProvider(new RenderPosition(start, RenderPosition.DIRECTION_FORWARD),
                new RenderPosition(end, RenderPosition.DIRECTION_BACKWARD), SpacingMode.NO_SPACING, 1.0);
    }

    @Override
    public void doLayoutWithPresentScaling(boolean synchronous) {
        if (isBlockLayoutStale()) {
            layoutBlockLength = blockLength();
            layoutRowLength = rowLength();
            blocks.setChildCount(getBlockCount());
        }
        blocks.setScale(scaleX, scaleY);
        blocks.doLayoutWithPresentScaling(synchronous);
        setSize();
    }

    @Override
    public void doLayout() {
        doLayoutWithPresentScaling(false);
    }

    @Override
    protected void setSize() {
        super.setSize();
    }

    @Override
    public void cleanup() {
        blocks.setChildCount(0);
        super.cleanup();
    }

    // ---------------------------------------------------------------- hit testing

    private static double globalOffsetY(AbstractDrawingNode node) {
        double y = 0.0;
        AbstractDrawingNode n = node;
        while (n != null) {
            y += n.getFullOffsetY();
            n = n instanceof ChildDrawingNode ? ((ChildDrawingNode) n).getParent() : null;
        }
        return y;
    }

    /** @return the block that holds the canvas height y, or the nearest one; null without blocks */
    private AbstractAlignmentLayer layerAtY(double y) {
        int index = blocks.indexAtY(y - globalOffsetY(blocks));
        return (AbstractAlignmentLayer) blocks.getChild(index);
    }

    /** @return the block that shows the position of the part, or null when it is not made yet */
    private AbstractAlignmentLayer layerFor(SequencePart part, int position) {
        int blockLength = layoutBlockLength > 0 ? layoutBlockLength : blockLength();
        int index = Math.max(0, Math.min(blocks.getChildCount() - 1, position / blockLength));
        AbstractAlignmentLayer layer = (AbstractAlignmentLayer) blocks.getChild(index);
        if (layer == null || layer.indexOfPart(part) < 0) {
            return null;
        }
        return layer;
    }

    @Override
    public SequenceTypeEditor getTypeEditor() {
        return editor;
    }

    @Override
    public void reset() {
        editor.highlightObject(null, this);
        editor.repaint();
    }

    @Override
    public PositionPair findTargetAt(MouseEvent event) {
        if (!isSelectable()) {
            return null;
        }
        ClcMouseEvent e = (ClcMouseEvent) event;
        AbstractAlignmentLayer layer = layerAtY(e.getDoubleY());
        if (layer == null || layer.getRowCount() == 0) {
            return null;
        }
        return layer.getPositionRange(e.getDoubleX() - layer.getGlobalFullOffsetX(), e.getDoubleY() - globalOffsetY(layer));
    }

    @Override
    public MousePositionRange getPositionRangeAt(MouseEvent event) {
        ClcMouseEvent e = (ClcMouseEvent) event;
        AbstractAlignmentLayer layer = layerAtY(e.getDoubleY());
        if (layer == null || layer.getRowCount() == 0) {
            return null;
        }
        return layer.getMousePositionRange(e.getDoubleX() - layer.getGlobalFullOffsetX(), e.getDoubleY() - globalOffsetY(layer));
    }

    /** Selects what the mouse points at when a drag starts; by default the selection is cleared. */
    @Override
    public void setTarget(PositionPair target) {
        clearSelection();
    }

    /** @return the canvas x coordinate of the position of the part */
    protected double providerFor(SequencePart part, int position) {
        int blockLength = layoutBlockLength > 0 ? layoutBlockLength : blockLength();
        int index = Math.max(0, Math.min(blocks.getChildCount() - 1, position / blockLength));
        AbstractAlignmentLayer layer = (AbstractAlignmentLayer) blocks.getChild(index);
        if (layer == null) {
            return position * scaleX;
        }
        return layer.getGlobalFullOffsetX() + layer.getLetterPositionProvider().getCoordinate(position, scaleX);
    }

    // ---------------------------------------------------------------- scrolling

    /** A position of a part that the view is moved to. */
    public static final class ViewPosition {
        public final SequencePart part;
        public final int position;

        public ViewPosition(SequencePart part, int position) {
            this.part = part;
            this.position = position;
        }
    }

    /**
     * Scrolls the editor so that the position is shown dx pixels from the left and dy from the top
     * of the view; negative distances leave that axis where it is when the position is in view.
     */
    void adjustView(ViewPosition target, boolean isResidue, double dx, double dy) {
        AbstractAlignmentLayer layer = layerFor(target.part, target.position);
        if (layer == null) {
            return;
        }
        PositionProvider letters = layer.getLetterPositionProvider();
        double x = layer.getGlobalFullOffsetX()
                + (isResidue ? letters.getCenterCoordinate(target.position, scaleX) : letters.getCoordinate(target.position, scaleX));
        AbstractSequencePartNode row = layer.getRow(layer.indexOfPart(target.part));
        double y = globalOffsetY(row);
        scroll(editor.getMainHorizontalBounds(), x, dx);
        scroll(editor.getMainVerticalBounds(), y, dy);
    }

    private void scroll(ViewBounds bounds, double coordinate, double distance) {
        if (bounds == null) {
            return;
        }
        double zoom = editor.getCanvas().getZoomFactor();
        double visible = bounds.scrollBar.getModel().getExtent() / (zoom > 0 ? zoom : 1.0);
        double start = bounds.getPosition();
        if (distance >= 0) {
            bounds.setPosition(coordinate - distance);
        } else if (coordinate < start || coordinate > start + visible) {
            bounds.setPosition(coordinate - visible / 2);
        }
    }

    private void runAdjust(SequencePart part, int position, boolean isResidue, double dx, double dy) {
        Edt.execute(new NClosure0(this, new ViewPosition(part, position), isResidue, dx, dy));
    }

    /** Scrolls only as far as needed to bring the position of the part into view. */
    protected void followSelection(int position, SequencePart part) {
        if (suppressUpdates) {
            return;
        }
        runAdjust(part, position, true, -1.0, -1.0);
    }

    /** Scrolls so that the position of the part is in the middle of the view. */
    protected void centerOn(int position, SequencePart part) {
        ViewBounds horizontal = editor.getMainHorizontalBounds();
        ViewBounds vertical = editor.getMainVerticalBounds();
        double zoom = editor.getCanvas().getZoomFactor();
        zoom = zoom > 0 ? zoom : 1.0;
        double dx = horizontal == null ? -1.0 : horizontal.scrollBar.getModel().getExtent() / zoom / 2;
        double dy = vertical == null ? -1.0 : vertical.scrollBar.getModel().getExtent() / zoom / 2;
        runAdjust(part, position, true, dx, dy);
    }
}
