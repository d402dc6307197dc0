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
import com.zalvevio.api.clc.graphics.framework.RootDrawingNode;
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
 * The node that shows one or more sequences as rows of residues, wrapped into layers (layers)
 * placed one below the other. It finds the positions under the mouse and scrolls the editor to
 * show positions.
 */
public abstract class AbstractSequenceNode extends RootDrawingNode implements AlignmentMouseHandler, ScalingSensitiveLayouter, Cleanupable {

    public static int flowState;

    /** The number of layers made in one layout pass before the rest follow. */
    private static final int BLOCK_BATCH = 50;

    protected final AbstractLinearSequenceTypeEditor editor;
    protected final MultiIndexer indexer;
    /** The container of the layers; the layers tell it when their size changes. */
    protected final ChildSizeTracker tracker;
    final AlignmentLayerContainer layers;
    /** Set while the node scrolls the editor itself. */
    boolean suppressUpdates;
    /** The block length of the present layout, -1 before the first layout. */
    private int layoutBlockLength = -1;
    private int layoutRowLength = -1;
    /** Whether the node is laid out for printing or export: all layers are made at once. */
    private boolean printMode;
    /** The position and part shown at the top left, kept by {@link #saveViewPosition}. */
    private ViewPosition savedPosition;

    protected AbstractSequenceNode(AbstractLinearSequenceTypeEditor editor, MultiIndexer indexer) {
        this.editor = editor;
        this.indexer = indexer;
        this.layers = new AlignmentLayerContainer(this, false, BLOCK_BATCH, false);
        this.tracker = layers;
        addChild(layers);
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

    public MultiIndexer getMultiIndexer() {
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
            // the band's width on screen: the scroll extent alone is no wider than the drawing laid out before
            int width = bounds == null ? 0 : Math.max(bounds.scrollBar.getWidth(), bounds.scrollBar.getModel().getExtent());
            // Screen pixels are turned into canvas units by the zoom; a zoom of zero or less
            // counts as 1.
            double visible = width <= 0 ? 0.0 : width / (zoom > 0 ? zoom : 1.0);
            // With no width known yet, or a zero scale, the block stays the whole row rather than
            // dividing by zero.
            if (visible > 0 && scaleX > 0) {
                // The length is rounded down so a block never runs wider than the visible band.
                // For example, 600 visible units at scaleX 6 give 100 positions per block.
                blockLength = (int) Math.floor(visible / scaleX);
            }
        }
        // The block length is kept between 1 and the row length, and is 1 even for an empty row,
        // so getRowCount and locateIndex never divide by zero. For example, 1000 positions with a
        // 300-position wrap give 300; a wrap of 5000 gives 1000.
        return Math.max(1, Math.min(Math.max(1, length), blockLength));
    }

    /** @return the number of blocks (layers) for the present wrap setting */
    protected int getRowCount() {
        int length = rowLength();
        int blockLength = blockLength();
        // This divides and rounds up, so the last block may be short. For example, 1000 positions
        // in blocks of 300 give (1000 + 299) / 300 = 4 blocks. An empty row still gets one block.
        return Math.max(1, (length + blockLength - 1) / blockLength);
    }

    /** @return whether the block layout no longer fits the row length or the wrap setting */
    protected boolean isBlockLayoutStale() {
        return layoutBlockLength != blockLength() || layoutRowLength != rowLength();
    }

    /** @return the position provider for the residues of the block, up to the given row length */
    protected PositionProvider startProvider(int blockNumber, int length) {
        int blockLength = blockLength();
        // Start and end are clamped to the row length, so the last block ends at the row end. For
        // example, length 1000, block 300, block 3 gives 900 to 1000. A block past the end gives
        // an empty range at the length.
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
        // The layers are only made again when the block or row length changed; otherwise the
        // existing layers are laid out as they are.
        if (isBlockLayoutStale()) {
            // The lengths are recorded here, so the next pass finds the layout current and keeps
            // the layers.
            layoutBlockLength = blockLength();
            layoutRowLength = rowLength();
            layers.setChildCount(getRowCount());
        }
        // The layers need the scale before their own layout uses it.
        layers.setScale(scaleX, scaleY);
        layers.doLayoutWithPresentScaling(synchronous);
        // The node's size is set from the layers, so it must follow their layout.
        setSize();
    }

    @Override
    public void doLayout() {
        // Layout is synchronous only in print mode. On screen the container makes the layers in
        // batches of BLOCK_BATCH.
        doLayoutWithPresentScaling(printMode);
    }

    @Override
    public void setScale(double scaleX, double scaleY) {
        super.setScale(scaleX, scaleY);
        doLayoutWithPresentScaling(printMode);
    }

    /** Makes all layers again, e.g. after the rows or their lengths changed. */
    public void recreateBlocks() {
        // -1 never equals a block length, which is always at least 1, so the next layout always
        // counts as stale and makes all layers.
        layoutBlockLength = -1;
        layoutRowLength = -1;
        doLayoutWithPresentScaling(printMode);
    }

    /** Lays the present layers out again, e.g. after residues or colours changed. */
    public void repopulateBlocks() {
        // If the wrap or row length changed, relaying the old layers would show the wrong
        // positions, so they are made again.
        if (isBlockLayoutStale()) {
            recreateBlocks();
            return;
        }
        doLayoutWithPresentScaling(printMode);
    }

    /** Lays out for printing (all layers at once) or back for the screen. */
    public void setPrintMode(boolean printMode) {
        this.printMode = printMode;
        doLayoutWithPresentScaling(printMode);
    }

    public boolean isPrintMode() {
        return printMode;
    }

    /** @return the width at scale 1 of the widest block, the part that grows with the scale */
    public double getStretchableWidth() {
        return blockLength();
    }

    /** @return the width at scale 1 of the rows without wrapping */
    public double getFullStretchableWidth() {
        return rowLength();
    }

    /** @return the width that does not grow with the scale; the rows have no fixed-width parts */
    public double getNonStretchableWidth(boolean fullWidth) {
        return 0.0;
    }

    /** Remembers the position and part shown at the top left of the view. */
    public void saveViewPosition() {
        // Cleared first, so a save that finds nothing leaves nothing to restore instead of an
        // older position.
        savedPosition = null;
        ViewBounds horizontal = editor.getMainHorizontalBounds();
        ViewBounds vertical = editor.getMainVerticalBounds();
        if (horizontal == null || vertical == null) {
            return;
        }
        AbstractAlignmentLayer layer = layerAtY(vertical.getPosition());
        if (layer == null || layer.getRowCount() == 0) {
            return;
        }
        // Both coordinates are moved into the layer's own coordinates, which getPartAt and the
        // position provider expect.
        double x = horizontal.getPosition() - layer.getGlobalFullOffsetX();
        double y = vertical.getPosition() - globalOffsetY(layer);
        SequencePart part = layer.getPartAt(x, y);
        if (part != null) {
            // x is clamped at 0, so a view left of the layer keeps the first position of the
            // block.
            savedPosition = new ViewPosition(part, layer.getCurrentPositionProvider().getPosition(Math.max(0.0, x), scaleX));
        }
    }

    /** Shows the position kept by {@link #saveViewPosition} at the top left again. */
    public void restoreViewPosition() {
        if (savedPosition != null) {
            adjustView(savedPosition, false, 0.0, 0.0);
        }
    }

    @Override
    protected void setSize() {
        super.setSize();
    }

    @Override
    public void cleanup() {
        // The layers are removed before the node's own cleanup.
        layers.setChildCount(0);
        super.cleanup();
    }

    // ---------------------------------------------------------------- hit testing

    private static double globalOffsetY(AbstractDrawingNode node) {
        // This sums the offsets of the node and its parents. It stops at the first node that is
        // not a ChildDrawingNode.
        double y = 0.0;
        AbstractDrawingNode n = node;
        while (n != null) {
            y += n.getFullOffsetY();
            n = n instanceof ChildDrawingNode ? ((ChildDrawingNode) n).getParent() : null;
        }
        return y;
    }

    /** @return the block that holds the canvas height y, or the nearest one; null without layers */
    private AbstractAlignmentLayer layerAtY(double y) {
        // The container finds its child index in its own coordinates, so the canvas y is shifted
        // by the container's offset.
        int index = layers.indexAtY(y - globalOffsetY(layers));
        return (AbstractAlignmentLayer) layers.getChild(index);
    }

    /** @return the number of the block that shows the position of the part, -1 for none */
    protected int locateIndex(SequencePart part, int position) {
        // This uses the block length the layers were made with, not the present setting, since
        // positions must map onto the layers that exist. The result is clamped to the existing
        // layers. For example, block length 100 and position 250 give block 2; a position past the
        // end gives the last block.
        int blockLength = layoutBlockLength > 0 ? layoutBlockLength : blockLength();
        return Math.max(0, Math.min(layers.getChildCount() - 1, position / blockLength));
    }

    /** @return the block that shows the position of the part, or null when it is not made yet */
    private AbstractAlignmentLayer layerFor(SequencePart part, int position) {
        AbstractAlignmentLayer layer = (AbstractAlignmentLayer) layers.getChild(locateIndex(part, position));
        // The block at the position's index may not hold this part; the caller then does not
        // scroll.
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
        clearSelection();
        editor.highlightObject(this, null);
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
        AbstractAlignmentLayer layer = (AbstractAlignmentLayer) layers.getChild(locateIndex(part, position));
        if (layer == null) {
            // With no layer made, x falls back to the unwrapped coordinate.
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
        // A distance of zero or more always puts the coordinate that far from the view start. A
        // negative distance scrolls only when the coordinate is out of view, and then centres it.
        // For example, with 800 visible, start 500 and coordinate 2000, the new start is 1600.
        if (distance >= 0) {
            bounds.setPosition(coordinate - distance);
        } else if (coordinate < start || coordinate > start + visible) {
            bounds.setPosition(coordinate - visible / 2);
        }
    }

    private void runAdjust(SequencePart part, int position, boolean isResidue, double dx, double dy) {
        // The scrolling is handed to the event thread instead of running in this call.
        Edt.execute(new SequenceNodeViewAdjuster(this, new ViewPosition(part, position), isResidue, dx, dy));
    }

    /** Scrolls only as far as needed to bring the position of the part into view. */
    protected void followSelection(int position, SequencePart part) {
        // While the node scrolls the editor itself, following the selection is skipped.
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
        // Half the visible extent in canvas units puts the position in the middle. Without bounds,
        // -1 is passed; scroll returns at once for missing bounds anyway.
        double dx = horizontal == null ? -1.0 : horizontal.scrollBar.getModel().getExtent() / zoom / 2;
        double dy = vertical == null ? -1.0 : vertical.scrollBar.getModel().getExtent() / zoom / 2;
        runAdjust(part, position, true, dx, dy);
    }
}
