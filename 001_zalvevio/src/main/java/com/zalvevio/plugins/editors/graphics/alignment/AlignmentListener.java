/*
 * Keeps an alignment node's view in step with events from its alignment model; the node registers
 * this listener in its constructor and removes it in cleanup. Alignment selection changes scroll
 * the view to the active position. Permutation, content and feature events rebuild the editor's
 * blocks inside tasks passed to Edt.execute. A center-selection event centers on the start of a
 * sequence's selected region. Apart from selection events of other kinds, which return early, each
 * event ends with a repaint.
 */
package com.zalvevio.plugins.editors.graphics.alignment;

import com.zalvevio.api.base.algorithm.Edt;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentSelection;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.events.AlignmentChangedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.events.AlignmentEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.events.AlignmentSelectionChangedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.events.AlignmentSequencesPermutedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceCenterSelectionEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceFeatureEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.datatypes.framework.listener.SelectionEvent;

/**
 * Listener for handling updating of editor when alignment changes
 *
 */
class AlignmentListener implements ObjectListener {
    
    /**
     * The current editor, used as the owner.
     */
    final AbstractAlignmentNode alignmentEditor;
    
    
    
    /**
     * Creates a listener for the given editor.
     */
    AlignmentListener(AbstractAlignmentNode editor) {
        alignmentEditor = editor;
    }
    
    
    
    /**
     * React to events on the alignment.
     * 
     * @param ev
     *            the event
     */
    public void eventOccurred(ObjectEvent ev) {
        
        //
        // Selection of alignment changed.
        //
        if (ev instanceof SelectionEvent) {
            // Selection events that are not alignment selection changes return here, before the
            // repaint at the end, so they cause no redraw.
            if (!(ev instanceof AlignmentSelectionChangedEvent)) {
                return;
            }
            AlignmentEvent al = (AlignmentEvent) ev;
            // The selection is read from the event's own alignment, not from the node's field.
            AlignmentSelection selection = al.getAlignment()
                    .getSelection();
            // Following is skipped while the mouse handler reports a press or the editor says not
            // to follow; the active sequence index is turned into a part with partAt.
            if (selection.getActivePosition() != null
                    && !alignmentEditor.mouseHandler.isPressed()
                    && alignmentEditor.editor.shouldFollowSelection())
                alignmentEditor.followSelection(selection
                        .getActivePosition().position,
                        alignmentEditor.partAt(selection.getActiveSequence()));
        }
        
        
        // These checks are separate ifs, so an event matching several types queues several
        // rebuilds.
        if (ev instanceof AlignmentSequencesPermutedEvent) {
            Edt.execute(new Runnable() {
                public void run() {
                    alignmentEditor.editor.recreateBlocksAndUpdateEditor();
                }
            });
        }

        if (ev instanceof AlignmentChangedEvent) {
            Edt.execute(new Runnable() {
                public void run() {
                    alignmentEditor.editor.recreateBlocksAndUpdateEditor();
                }
            });

        }

        // Feature events also refresh the editor's feature types, after the rebuild and in the
        // same task.
        if (ev instanceof SequenceFeatureEvent) {
            Edt.execute(new Runnable() {
                public void run() {
                    alignmentEditor.editor.recreateBlocksAndUpdateEditor();
                    alignmentEditor.editor.updateFeatureTypes();
                }
            });
        }

        if (ev instanceof SequenceCenterSelectionEvent) {


            Sequence sequence = ((SequenceCenterSelectionEvent) ev).getSequence();
            Region rg = sequence.getSelection().getRegion();
            // A sequence with no selected region is ignored; otherwise the view centers on the
            // region's lowest first position in that sequence's row.
            if (rg != null) {
                int position = rg.getFirstPos().getMin();
                alignmentEditor.centerOn(position,
                        alignmentEditor.partOf(sequence));
            }
        }
        alignmentEditor.editor.repaint();
    }
    
}
