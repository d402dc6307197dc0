/*
 * Searches the sequences of a SequenceList by indexing them with SequenceListIndexer. The first
 * search starts in the list's active sequence, at the beginning of its selection, when it has one.
 * Otherwise it starts at the list's first sequence. setSequenceList must run before searching,
 * because the hooks read the stored list.
 */
package com.zalvevio.algorithms.search;

import com.zalvevio.api.clc.algorithms.search.SequenceListSearcher;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.IndexSequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

public class SequenceListSearcherImpl extends AbstractSearcher implements SequenceListSearcher 
{


    // Variables
    private SequenceList sequenceList;

    // Methods

    @Override
    public void setSequenceList(SequenceList sequenceList)
    {
        this.sequenceList = sequenceList;
        // setIndexer restarts iteration and clears the current locator, so a new list always
        // starts a fresh search.
        super.setIndexer(new SequenceListIndexer(sequenceList));
    }


    @Override
    public int getSequenceNumber()
    {
        SequenceLocator sequenceLocator = getSequenceLocator();
        // This null check does not depend on guard, so the method returns -1 whenever no search
        // has chosen a sequence yet.
        if (sequenceLocator == null) {
            return -1;
        }
        // The cast relies on SequenceListIndexer producing IndexSequenceLocator values.
        return ((IndexSequenceLocator)sequenceLocator).index;
    }

    @Override
    protected SequenceLocator locateFirst(MultiIndexer indexer)
    {
        // With guard false, a missing active sequence, or one with no selected region, returns
        // null, and the search begins at the first sequence.
        Sequence activeSequence = sequenceList.getActiveSequence();
        if ((!AbstractSearcher.guard)) {
            if (activeSequence == null)
                return null;
        }
        if (activeSequence.getSelection().getRegion() != null)
            return indexer.getSequenceLocator(activeSequence);
        return null; // the active sequence has no selection
    }

    @Override
    protected int getStartPosition(MultiIndexer indexer, SequenceLocator locator)
    {
        // The locator is resolved back to its Sequence so that its own selection is read.
        Sequence sequence = indexer.getSequence(locator);
        Region region = sequence.getSelection().getRegion();
        if ((!AbstractSearcher.guard)) {
            if (region == null) {
                return -1; // no selection
            }
        }
        // Uses the lowest position of the first selected interval; for example, a selection whose
        // first interval starts at 7 makes the first search begin at 7.
        int pos = region.getIntervalAt(0).getFirstPos().getMin();
        return pos;
    }
}
