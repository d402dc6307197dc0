/*
 * Turns search hits into selections on one sequence of the list given by getSequenceList, a list
 * each subclass supplies. Each selection fires a center event so views scroll to it. isSelecting
 * is true while a selection is being applied. A null hit clears the active selection and posts a
 * notice. Without centering, the searcher reports the sequence that holds the hit. With centering,
 * sequences are tried round-robin from the one after the last match. Any list change clears the
 * searcher.
 */
package com.zalvevio.plugins.editors.graphics.sequencelist;

import com.zalvevio.api.clc.algorithms.search.Searcher;
import com.zalvevio.api.clc.algorithms.search.SequenceListSearcher;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.SearchModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLocalSearchListener;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceCenterSelectionEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;

/**
 * Connects sequence mode editor and search model
 */
public abstract class SequenceListSearchListener extends AbstractLocalSearchListener {

    public SequenceListSearchListener(SequenceTypeEditor editor,
                                      Searcher searcher, SearchModel model) {
        super(editor, searcher, model);
    }

    /**
     * Persists across calls; starting at -1 makes the first centered search begin at sequence 0.
     */
    private int activeIndex = -1;
    @Override
    protected void selectRegion(final Region region, boolean center) {
        // Every return path below resets isSelecting to false.
        isSelecting = true;
        SequenceList sequenceList = getSequenceList();

        // With no hit, only the active sequence's selection is cleared and the notice text is
        // posted.
        if (region == null) {
            Sequence sequence = sequenceList.getActiveSequence();
            if (sequence != null)
                sequence.getSelection().clear();
            postTemporaryText(noSelectionText);
            isSelecting = false;
            return;
        } else {
            clearText();
        }
        int sequenceNumber;



        if (!center) {
            // The cast assumes the searcher is a SequenceListSearcher; its sequence number selects
            // which sequence receives the whole region.
            sequenceNumber = ((SequenceListSearcher) searcher).getSequenceNumber();
        } else {
            // The region is intersected with 0 to each sequence's length, and the first non-null
            // intersection is selected. In a list of 3 with activeIndex 1, sequences 2, 0 and 1
            // are tried, and the loop stops when the index wraps back to 2.
            activeIndex = (activeIndex + 1) % sequenceList.size();
            int originalActiveNumber = activeIndex;
            while (true) {
                Sequence sequence = sequenceList.getSequence(activeIndex);
                Region intersection = region.getIntersection(new Region(0,
                                                                        sequence.getLength()));
                if (intersection != null) {
                    sequence.getSelection().setRegion(intersection);
                    sequence.fireEvent(new SequenceCenterSelectionEvent(sequence));
                    break;
                }
                activeIndex = (activeIndex + 1) % sequenceList.size();
                if (activeIndex == originalActiveNumber)
                    break;
            }
            isSelecting = false;
            return;
        }
        Sequence sequence = sequenceList.getSequence(sequenceNumber);
        sequence.getSelection().setRegion(region);
        sequence.fireEvent(new SequenceCenterSelectionEvent(sequence));
        isSelecting = false;
    }

    @Override
    public void eventOccurred(ObjectEvent event) {
        super.eventOccurred(event);
        // Only SequenceListEvent clears the searcher, after the superclass has handled the event.
        if (!(event instanceof SequenceListEvent))
            return;
        searcher.clear();
    }


    protected abstract SequenceList getSequenceList();

    private static final String noSelectionText = "".intern();
}
