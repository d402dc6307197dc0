/*
 * Lays out one row group per sequence of a list and maps sequence parts to list indices through a
 * SequenceListIndexer built on the same list. A listener registered in the constructor reacts to
 * list events. It follows or centers on selections, refreshes feature types, revalidates blocks
 * after residue replacement, and repaints. cleanup removes the listener. The inner mouse handler
 * lets the user grab either end of a selected interval and drag it. It swaps min and max when the
 * drag crosses the anchor.
 */
package com.zalvevio.plugins.editors.graphics.sequencelist;

import com.zalvevio.api.base.algorithm.Edt;
import com.zalvevio.api.clc.editors.graphics.sequence.drawing.MousePositionRange;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceCenterSelectionEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceFeatureEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceResiduesReplacedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceSelectionChangedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.IndexSequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequencePart;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.RenderPosition;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.SequenceSelection;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.plugins.editors.graphics.alignment.AbstractAlignmentLayer;
import com.zalvevio.plugins.editors.graphics.alignment.AbstractSequenceNode;
import com.zalvevio.plugins.editors.graphics.alignment.AlignmentMouseHandler;
import com.zalvevio.plugins.editors.graphics.alignment.SequenceMouseHandler;
import com.zalvevio.plugins.editors.graphics.sequence.PositionPair;
import com.zalvevio.plugins.editors.graphics.sequence.SequencePartPosition;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

/** SequenceNode for building linear views of several sequences */
public final class SequenceListNode extends AbstractSequenceNode {

    /** The sequence list used by this node */
    private final SequenceList sequenceList;
    /** Listener on the sequence list */
    private final ObjectListener sequenceListListener;
    /** The mouse handler */
    final protected SequenceMouseHandler mouseHandler;

    /** Creates a new node for a sequence list. */
    public SequenceListNode(AbstractLinearSequenceTypeEditor editor, SequenceList sequenceList) {
        // Indexer and node share the same list, so indices from the indexer are valid for
        // sequenceList.getSequence.
        super(editor, new SequenceListIndexer(sequenceList));
        this.sequenceList = sequenceList;
        sequenceListListener = createListener();
        // The same listener instance is removed in cleanup; without that call the list keeps a
        // reference to this node.
        sequenceList.addListener(sequenceListListener);
        mouseHandler = new SequenceListMouseHandler(this);
        // The handler receives this node's mouse input events; its pressed state is read by the
        // listener to decide whether to follow selections.
        addMouseInputListener(mouseHandler);
    }

    @Override
    public AbstractAlignmentLayer createLayer(int sequenceIndex) {
        // Start and end providers span 0 to the sequence length, so a sequence of length 500
        // yields a row block covering positions 0 through 500.
        int length = sequenceList.getSequence(sequenceIndex).getLength();
        return new SequenceRowGroupBlock(startProvider(0, length),
                                         endProvider(0, length),
                                         editor,
                                         this,
                                         sequenceIndex,
                                         tracker);
    }

    @Override
    protected int getRowCount() {
        // Row count is taken from the indexer rather than from sequenceList.size().
        return indexer.getSequenceCount(false, true);
    }

    @Override
    protected int locateIndex(SequencePart part, int position) {
        // The position argument is ignored. Any index outside 0 to size minus one maps to -1; for
        // example, index 5 in a list of 5 gives -1.
        int sequenceIndex = getIndex(part);
        return sequenceIndex >= 0 && sequenceList.size() > sequenceIndex ? sequenceIndex : -1;
    }

    /**
     * Returns the sequence index of the part
     */
    private int getIndex(SequencePart part) {
        // Assumes every part handled by this node carries an IndexSequenceLocator; other locators
        // make the cast throw.
        IndexSequenceLocator locator = (IndexSequenceLocator) part.locator();
        return locator.index;
    }

    /**
     * Creates a sequence part from the sequence
     */
    private SequencePart createPart(BasicSequence sequence) {
        // The part starts at offset 0 of the sequence's locator from the indexer.
        return SequencePart.valueOf(indexer.getSequenceLocator(sequence), 0);
    }

    @Override
    public void cleanup() {
        super.cleanup();
        sequenceList.removeListener(sequenceListListener);
    }

    private ObjectListener createListener() {
        return new ObjectListener() {
            public void eventOccurred(ObjectEvent event) {

                if (event instanceof SequenceSelectionChangedEvent) {
                    SequenceEvent sequenceEvent = (SequenceEvent) event;
                    final Sequence sequence = sequenceEvent.getSequence();
                    final SequenceSelection selection = sequence.getSelection();
                    if (selection.getActivePosition() != null) {
                        // Following is skipped while the mouse is pressed, so the view does not
                        // scroll under a drag. It also needs an active position and the editor's
                        // opt-in.
                        if (!mouseHandler.isPressed()) {
                            if (editor.shouldFollowSelection()) {
                                followSelection(selection.getActivePosition().position, createPart(sequence));
                            }
                        }
                    }
                }

                // Update the feature type model for the new sequences
                if (event instanceof SequenceListEvent) {
                    // List changes refresh feature types between the editor's update-block calls;
                    // plain feature events below refresh them without the block.
                    Edt.execute(new Runnable() {
                        public void run() {
                            editor.startModelUpdateBlock();
                            editor.updateFeatureTypes();
                            editor.endModelUpdateBlock();
                        }
                    });
                }
                // The type checks are independent ifs, so an event matching several types gets
                // each handling before the final repaint.
                if (event instanceof SequenceFeatureEvent) {
                    Edt.execute(new Runnable() {
                        public void run() {
                            editor.updateFeatureTypes();
                        }
                    });
                }

                if (event instanceof SequenceResiduesReplacedEvent) {
                    Edt.execute(new Runnable() {
                        public void run() {
                            editor.revalidateBlocksAndUpdateEditor();
                        }
                    });
                }

                if (event instanceof SequenceCenterSelectionEvent) {
                    Sequence sequence = ((SequenceCenterSelectionEvent) event).getSequence();
                    final Region selectedRegion = sequence.getSelection().getRegion();
                    if (selectedRegion != null) {
                        // Centers on the smallest coordinate of the selection region's first
                        // position; with no region, only a repaint happens.
                        centerOn(selectedRegion.getFirstPos().getMin(), createPart(sequence));
                    }
                    editor.repaint();
                    // Returns early because the repaint already happened, avoiding a second one
                    // below.
                    return;
                }

                // All other events require a repaint(event if just to
                // keep up with positions)
                editor.repaint();
            }
        };
    }

    /** Returns the sequence list used by this node */
    public SequenceList getSequenceList() {
        return sequenceList;
    }

    @Override
    public void clearSelection() {
        Sequence sequence = sequenceList.getActiveSequence();
        // Only the active sequence's selection is cleared; with no active sequence nothing
        // changes.
        if (sequence == null)
            return;
        sequence.getSelection().clear();
    }

    @Override
    public void setTarget(PositionPair position) {
        indexer.getSequence(position.first.getLocator()).getSelection().addRegion(null);
    }
    public boolean isMouseEventHandled(MouseEvent event) {
        return false;
    }

    public class SequenceListMouseHandler extends SequenceMouseHandler {

        /** Creates a new mouse handler */
        public SequenceListMouseHandler(AlignmentMouseHandler alignmentMouseHandler) {
            super(alignmentMouseHandler);

        }

        @Override
        protected Cursor cursorFor(MousePositionRange positionRange) {
            // Gives W_RESIZE when the range covers an interval's first position and E_RESIZE when
            // it covers its last. The first matching interval wins, and a one-residue interval
            // gets W_RESIZE because the first position is tested first.
            Region selection = indexer.getSelection(positionRange.locator());
            if (selection == null)
                return null;
            for (Interval interval : selection) {
                if (positionRange.containsFirstPosition(interval))
                    return Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);
                if (positionRange.containsLastPosition(interval))
                    return Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
            }
            return null;
        }

        @Override
        protected boolean isOnHandle(MousePositionRange positionRange) {
            // No handles exist in this view, so handle logic never applies.
            return false;
        }

        @Override
        protected PanAnchor anchorAt(MousePositionRange positionRange) {
            SequencePart sequencePart = positionRange.getSequencePart();
            // The sequence is found through the locator index of the pressed part.
            SequenceSelection selection = sequenceList.getSequence(getIndex(sequencePart)).getSelection();
            Region region = selection.getRegion();
            if (region == null)
                return null;
            for (Interval interval : region) {
                int min = interval.getFirstPos().getMin();
                int max = interval.getLastPos().getMax();
                // Grabbing the start anchors the drag at the interval's max, so the start moves;
                // grabbing the end anchors at min. For interval 10 to 20, pressing on 10 anchors
                // at 20.
                if (positionRange.containsFirstPosition(interval)) {
                    // Moving this interval to last lets dragEndpoints replace it through
                    // setLastInterval.
                    selection.makeLastInterval(interval);
                    SequencePartPosition pos = new SequencePartPosition(sequencePart, max, interval.getStrand());
                    return new PanAnchor(providerFor(sequencePart, max),
                                         new PositionPair(pos, pos));
                }
                if (positionRange.containsLastPosition(interval)) {
                    selection.makeLastInterval(interval);
                    SequencePartPosition pos = new SequencePartPosition(sequencePart, min, interval.getStrand());
                    return new PanAnchor(providerFor(sequencePart, min),
                                         new PositionPair(pos, pos));

                }
            }
            return null;
        }


        @Override
        protected void dragEndpoints(SequencePartPosition endpoint, SequencePartPosition currentPosition) {
            // Drags that leave the anchor's sequence are ignored.
            if (!endpoint.getLocator().equals(currentPosition.getLocator()))
                return;
            // The strand is kept only when both ends agree; otherwise it is undefined.
            Region.Strand strand = Region.STRAND_UNDEFINED;
            if (endpoint.strand == currentPosition.strand) {
                strand = endpoint.strand;
            }
            SequenceSelection selection = sequenceList.getSequence(getIndex(endpoint.getPart())).getSelection();

            int activePos = currentPosition.position;
            int min = endpoint.position;
            int max = currentPosition.position;
            RenderPosition.RenderPositionDirection direction = RenderPosition.DIRECTION_FORWARD;
            // Endpoints are ordered for the interval while direction records which way the drag
            // went. For anchor 20 and current 12, the result is interval 12 to 20, direction
            // backward, and active position 12.
            if (min > max) {
                int temp = min;
                min = max;
                max = temp;
                direction = RenderPosition.DIRECTION_BACKWARD;
            }
            selection.setActivePosition(new RenderPosition(activePos, direction));
            selection.setLastInterval(new SimpleInterval(min, max, strand));
        }
    }

    public static boolean sequenceListFlag;
}
