package com.zalvevio.plugins.editors.graphics.alignment;

import com.zalvevio.api.clc.editors.graphics.sequence.drawing.MousePositionRange;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentSelection;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.IndexSequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequencePart;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.RenderPosition;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.plugins.editors.graphics.sequence.SequencePartPosition;
import com.zalvevio.plugins.editors.graphics.sequence.PositionPair;

import java.awt.Cursor;
import java.util.Iterator;

/**
 * A node responsible for rendering an alignment
 */
public abstract class AbstractAlignmentNode extends AbstractSequenceNode {


    /**
     * Model the editor renders; the listener registered on it in the constructor is removed again
     * in cleanup.
     */
    protected final Alignment alignment;

    /**
     * Listener to alignment events
     */
    private final ObjectListener listener;

    /**
     * Handler for mouse actions.
     */
    protected final SequenceMouseHandler mouseHandler;

    /**
     * Create a new alignment editor
     *
     * @param controller    the controller
     * @param alignment    the alignment model
     */
    public AbstractAlignmentNode(AbstractLinearSequenceTypeEditor controller,
                            Alignment alignment) {
        // The indexer is built from the same alignment, so row indices used by the node are
        // sequence numbers of this alignment.
        super(controller, new AlignmentIndexer(alignment));
        this.alignment = alignment;
        // The listener is created before it is registered, so it exists by the time the first
        // alignment event arrives.
        listener = createListener();
        // The listener is handed this node while mouseHandler is still unassigned; it is set two
        // statements later.
        alignment.addListener(listener);
        // The handler is stored in a field so the alignment listener can check whether a mouse
        // button is down before scrolling.
        mouseHandler = new SelectionMouseHandler(this);
        addMouseInputListener(mouseHandler);
    }


    /**
     * Does this alignment support selecting regions?
     * This is a property of the underlying model and
     * thus by subclass
     *
     * @return {@code true} if this alignment does support selecting regions, else {@code false}
     */
    public abstract boolean canSelectRegion();

    /**
     * Creates a block at the given block number
     *
     * @param blockNumber    the block number
     * @return a block
     */
    @Override
    public AbstractAlignmentLayer createLayer(int blockNumber) {
        // Each block's bounds come from its number and the current row length.
        int length = rowLength();
        return new SequenceRenderBlock(startProvider(blockNumber, length), endProvider(blockNumber, length),
                editor, this, tracker);
    }




    /**
     * Factory method for listener lets subclasses create their own listener type
     *
     * @return the created listener
     */
    private ObjectListener createListener() { return new AlignmentListener(this); }

    /**
     * helper method to convert from an
     * {@code IndexSequenceLocator}
     *
     * @param part to convert
     * @return the corresponding index
     */
    private int indexOf(SequencePart part) {
        // Parts handled here always carry an IndexSequenceLocator; any other locator type makes
        // this cast throw ClassCastException.
        IndexSequenceLocator locater = (IndexSequenceLocator) part.locator();
        return locater.index;
    }

    /**
     * Creates a sequence part from the given index
     *
     * @param index the index
     * @return a new part
     */
    SequencePart partAt(int index) {
        // The second argument is always 0 here, so every part made by this node differs only by
        // its sequence index.
        return SequencePart.valueOf(index, 0);
    }

    /**
     * Creates a part from the given sequence.
     *
     * @param sequence
     *          the sequence
     *
     * @return a new part
     */
    SequencePart partOf(Sequence sequence) {
        // The part index is the sequence's number within this alignment.
        return SequencePart.valueOf(alignment.getSequenceNumber(sequence), 0);
    }

    /**
     * The underlying alignment
     *
     * @return
     *      the model
     */
    protected Alignment getAlignment() {
        return alignment;
    }

    /**
     * @see AbstractSequenceNode#clearSelection
     */
    @Override
    public void clearSelection() {
        alignment.getSelection().clear();
    }

    /**
     * @see AbstractSequenceNode#setTarget
     */
    @Override
    public void setTarget(PositionPair p) {
        // The clicked row's locator index is taken as the alignment sequence number.
        int sequenceNumber =
                ((IndexSequenceLocator) p.second.getLocator()).index;

        // remove an earlier selection
        alignment.getSelection().addRegion(null);
        // The flag is only set when it is not already selected, so a repeat click on the same
        // sequence sends no redundant update.
        if (!alignment.getSelection().isSequenceSelected(sequenceNumber))
            alignment.getSelection().setSequenceSelected(sequenceNumber, true);
    }


    /**
     * Creates a new last interval for the current selection using the given direction.
     * The end of the last interval at the active position is moved.
     *
     * @param direction
     *          direction to extend one of -1 or +1
     */
    public void extendInterval(int direction) {
        // Moves the end of the last interval that sits at the active position by one column,
        // keeping the other end fixed.
        AlignmentSelection selection = alignment.getSelection();
        Interval interval = selection.getLastInterval();
        // Without a last interval there is nothing to extend.
        if (interval == null) {
            return;
        }
        RenderPosition current = selection.getActivePosition();
        // Without an active position there is no end to move.
        if (current == null)
            return;
        // cannot move beyond either end of the alignment
        if (direction < 0 && current.position == 0)
            return;
        // The position may equal the alignment length, so the check stops growth one step past it.
        if (direction > 0 && current.position == alignment.getLength())
            return;

        // Example: interval 3..8 with the active position at 8 and direction +1 becomes 3..9, and
        // the active position moves to 9.
        int first = interval.getFirstPos().getMin();
        int last = interval.getLastPos().getMax();
        // The active position must lie on one end of the interval; a position in the middle leaves
        // the selection unchanged.
        if (current.position == first)
            first += direction;
        else if (current.position == last)
            last += direction;
        else
            return;
        // The active position follows the moved end so that repeated calls keep extending from the
        // same edge.
        alignment.getSelection().setActivePosition(alignment.getSelection().getActiveSequence(), new RenderPosition(current.position + direction, current.direction));
        // The new interval keeps the strand of the current region.
        Region.Strand currentStrand = selection.getRegion().getStrand();
        // Shrinking past the fixed end swaps the bounds, e.g. first 5, last 5, direction -1 at
        // last gives 5..4, stored as 4..5.
        if (first > last)
            selection.setLastInterval(new SimpleInterval(last, first, currentStrand));
        else
            selection.setLastInterval(new SimpleInterval(first, last, currentStrand));
    }

    /**
     * Set sequence selection from active selection and direction
     * NB: this will actually change the active position to reflect the selection
     *
     * @param direction
     *          direction to move the selection, -1 or +1
     */
    public void extendSelectionVertically(int direction) {
        // Grows or shrinks the block of selected sequences by one row from the active sequence,
        // like a shift plus arrow key.
        AlignmentSelection selection = alignment.getSelection();
        Interval interval = selection.getLastInterval();
        if (interval == null) {
            return; // no selection
        }
        // Here -1 means no active sequence; it is rejected below after the bounds checks.
        int activeSequence = selection.getActiveSequence();
        // Stops at the first and last sequence rather than moving outside the alignment.
        if (direction < 0 && activeSequence == 0)
            return;
        if (direction > 0 && activeSequence == alignment.getSequenceCount() - 1)
            return;
        // Requires the active sequence to be part of the last sequence selection; otherwise there
        // is no run to extend.
        if (activeSequence == -1 || !selection.lastIsSequenceSelected(activeSequence))
            return;
        // find the end of the selected run following the active sequence
        int startIndex = activeSequence;
        // Walks down from the active sequence to the last selected row of the contiguous run; this
        // row is the fixed anchor.
        while (startIndex + 1 < alignment.getSequenceCount() && selection.lastIsSequenceSelected(startIndex + 1)) {
            startIndex += 1;
        }
        // If nothing follows the active row, the run extends upward instead, so the anchor is the
        // top of the run.
        if (startIndex == activeSequence) {
            while (startIndex > 0 && selection.lastIsSequenceSelected(startIndex - 1)) {
                startIndex -= 1;
            }
        }
        // The new active row is one step from the old one; the range between it and the anchor is
        // marked in either order, e.g. anchor 2 and end 5 marks rows 2 to 5.
        int endSequence = activeSequence + direction;
        // The row set is rebuilt from scratch and replaces that of the last interval. Example:
        // rows 2..5 with the active row at 5 give anchor 2, so direction +1 marks 2..6 and -1
        // marks 2..4.
        boolean[] lastSequenceSelection = new boolean[alignment.getSequenceCount()];
        for (int i = endSequence > startIndex ? startIndex : endSequence;
             i <= (endSequence > startIndex ? endSequence : startIndex); i++)
            lastSequenceSelection[i] = true;
        // The column of the active position is kept; only its row changes.
        selection.setActivePosition(endSequence, selection.getActivePosition());
        selection.setLastInterval(lastSequenceSelection, selection.getLastInterval());
    }

    /**
     * @see AbstractSequenceNode#cleanup
     */
    @Override
    public void cleanup() {
        // The listener is detached so the alignment no longer refers to this node after cleanup.
        super.cleanup();
        alignment.removeListener(listener);
    }

    /**
     * @see AbstractSequenceNode#isSelectable
     */
    @Override
    protected boolean isSelectable() {
        return true;
    }

    /**
     * Highlight and select handler for this node
     */
    public class SelectionMouseHandler extends SequenceMouseHandler {

        // CONSTRUCTORS     ----------------------------------------------------

        /**
         * Create a new selection mouse handler
         *
         *
         * @param node
         *      the component to handle
         */
        public SelectionMouseHandler(AlignmentMouseHandler node) {
            super(node);
        }

        // MouseHandler METHODS  ----------------------------------------------------

        /**
         * @see SequenceMouseHandler#cursorFor(MousePositionRange)
         */
        @Override
        protected Cursor cursorFor(MousePositionRange range) {
            // Chooses a resize cursor when the mouse is over either end of a selected interval on
            // a selected sequence.
            AlignmentSelection selection = alignment.getSelection();
            // With no region the default cursor is used.
            Region region = selection.getRegion();
            if (region == null)
                return null;
            int index = indexOf(range.getSequencePart());
            if (selection.isSequenceSelected(index)) {
                // The first interval whose end the mouse range contains decides the cursor; the
                // start is checked before the end.
                for (Iterator i = region.getIntervalIterator(); i.hasNext();) {
                    Interval interval = (Interval) i.next();
                    // The start of an interval gives a west resize cursor and its end an east one.
                    if (range.containsFirstPosition(interval)) {
                        return Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);
                    } else if (range.containsLastPosition(interval)) {
                        return Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
                    }
                }
                return null;
            } else {
                return null;
            }
        }

        /**
         * @see AbstractSequenceNode.SequenceMouseHandler#isOnHandle(MousePositionRange)
         */
        @Override
        protected boolean isOnHandle(MousePositionRange range) {
            // The mouse is on a handle only when it is over a selected sequence, region selection
            // is supported, and the selection region intersects the columns under the mouse.
            AlignmentSelection selection = alignment.getSelection();
            Region region = selection.getRegion();
            if (region == null) {
                return false;
            } else if (selection.isSequenceSelected(indexOf(range.getSequencePart()))) {
                if (canSelectRegion()) {
                    // The mouse region spans the columns under the pointer.
                    Region mouseRegion =
                            new Region(range.getFirstPos(), range.getLastPos());
                    if (region.isIntersecting(mouseRegion)) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }

        }

        /**
         * @see AbstractSequenceNode.SequenceMouseHandler#anchorAt(MousePositionRange)
         */
        @Override
        protected PanAnchor anchorAt(MousePositionRange range) {
            AlignmentSelection selection = alignment.getSelection();
            Region region = selection.getRegion();
            if (region == null)
                return null;

            int index;
            // Anchoring only starts on a row that is already selected.
            if (selection.isSequenceSelected(indexOf(range.getSequencePart()))) {
                // This starting value is replaced when the search below finds a selected row.
                index = alignment.getSequenceCount();
            } else {
                return null;
            }
            // The anchor row becomes the first selected sequence, counting from the top.
            int i = 0;
            while (i < alignment.getSequenceCount()) {
                if (selection.isSequenceSelected(i)) {
                    index = i;
                    break;
                }
                i++;
            }

            // Intervals are tried in region order, and the first one with an end under the mouse
            // is used.
            Iterator iterator = region.iterator();
            while (iterator.hasNext()) {
                Interval interval = (Interval) iterator.next();
                int start = interval.getFirstPos().getMin();
                int end = interval.getLastPos().getMax();
                // The part is built from the first selected row, not the row under the mouse.
                SequencePart part = SequencePart.valueOf(index, 0);
                // Grabbing the start of an interval anchors the drag at its opposite end, and the
                // reverse, so the dragged edge moves while the other stays fixed.
                if (range.containsFirstPosition(interval)) {
                    // The grabbed interval becomes the last interval so later drag updates replace
                    // it rather than another one.
                    selection.makeLastInterval(interval);
                    SequencePartPosition pbInterval =
                            new SequencePartPosition(part, end, interval.getStrand());
                    // Both sides of the pair hold the fixed end, so the drag starts with no
                    // extent.
                    return new PanAnchor(providerFor(part, end),
                            new PositionPair(pbInterval, pbInterval));
                } else if (range.containsLastPosition(interval)) {
                    selection.makeLastInterval(interval);
                    SequencePartPosition pbInterval =
                            new SequencePartPosition(part, start, interval.getStrand());
                    return new PanAnchor(providerFor(part, start),
                            new PositionPair(pbInterval, pbInterval));
                }
            }
            return null;
        }

        /**
         * @see AbstractSequenceNode.SequenceMouseHandler#dragEndpoints(SequencePartPosition, SequencePartPosition)
         */
        @Override
        protected void dragEndpoints(SequencePartPosition p1, SequencePartPosition p2) {
            // Both endpoints' locators give sequence numbers; the rows between them, inclusive and
            // in either order, become selected.
            int sequence1 = ((IndexSequenceLocator) p1.getLocator()).index;
            int sequence2 = ((IndexSequenceLocator) p2.getLocator()).index;
            // Undefined unless both endpoints share a strand.
            Region.Strand strand = Region.STRAND_UNDEFINED;
            // When the endpoints lie on different strands the strand stays undefined.
            strand = p1.strand == p2.strand ? p2.strand : strand;
            AlignmentSelection selection = alignment.getSelection();
            // The row set replaces that of the last interval rather than adding to it.
            boolean[] lastSequenceSelection = new boolean[alignment.getSequenceCount()];
            for (int i = sequence1 > sequence2 ? sequence2 : sequence1;
                    i <= (sequence2 > sequence1 ? sequence2 : sequence1); i++) {
                // Endpoints outside the alignment's rows are clipped by skipping indices outside
                // the array.
                if (i >= 0 && i < lastSequenceSelection.length) {
                    lastSequenceSelection[i] = true;
                }
            }
            int position1 = p1.position;
            int position2 = p2.position;
            RenderPosition.RenderPositionDirection direction =
                    RenderPosition.DIRECTION_FORWARD;
            // The interval is stored with ascending bounds, and a backward drag is recorded in the
            // direction, e.g. dragging from 10 to 4 stores 4..10 with a backward direction.
            if (position1 > position2) {
                direction = RenderPosition.DIRECTION_BACKWARD;
                int tmp = position1;
                position1 = position2;
                position2 = tmp;
            }
            // The active position is the drag's current end, p2, with its unswapped column, so
            // keyboard extension continues from where the mouse stopped.
            selection.setActivePosition(sequence2, new RenderPosition(p2.position, direction));
            selection.setLastInterval(lastSequenceSelection, new SimpleInterval(position1, position2, strand));
        }
    }
}
