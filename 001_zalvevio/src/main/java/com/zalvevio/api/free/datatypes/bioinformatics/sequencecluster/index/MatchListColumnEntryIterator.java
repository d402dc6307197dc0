/*
 * Turns the children found by a MatchIntersection for one alignment column into
 * AlignmentColumnEntry objects. The constructor calls findChild once to place the intersection on
 * its first child. Each next() reads the intersection's current locator and sequence position,
 * then advances it with findChild, so hasNext always mirrors the latest findChild result. When the
 * current match reports more than one child, consecutive children with an equal locator are folded
 * into one entry; otherwise each child becomes its own SimpleAlignmentColumnEntry.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index;

import com.zalvevio.api.base.util.primitive.ints.IntegerCollections;
import com.zalvevio.api.base.util.primitive.ints.IntegerList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.AlignmentColumnEntry;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.DefaultAlignmentColumnEntry;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SimpleAlignmentColumnEntry;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchIntersection;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.UnalignedEnds;

import java.util.Iterator;
import java.util.NoSuchElementException;

class MatchListColumnEntryIterator implements Iterator<AlignmentColumnEntry> {

    /**
     * Result of the most recent findChild call; the intersection's current values are only read
     * while this is true.
     */
    private boolean hasNext;
    final MatchIntersection intersection;
    final UnalignedEnds ends;
    final int alignmentPosition;
    final MatchListIndexer indexer;

    MatchListColumnEntryIterator(
        MatchListIndexer indexer,
        MatchIntersection intersection,
        UnalignedEnds ends,
        int alignmentPosition) {
        this.indexer = indexer;
        this.intersection = intersection;
        this.ends = ends;
        this.alignmentPosition = alignmentPosition;
        hasNext = this.intersection.findChild(this.ends);
    }

    @Override
    public boolean hasNext() {
        return hasNext;
    }

    @Override
    public AlignmentColumnEntry next() {
        if (!hasNext) {
            throw new NoSuchElementException();
        }
        SequenceLocator selected = intersection.currentMatchLocator();
        AlignmentColumnEntry result;
        // A single-child match needs no list: its one position goes into a
        // SimpleAlignmentColumnEntry and the intersection is advanced straight away.
        if (intersection.currentMatchChildCount() == 1) {
            result = new SimpleAlignmentColumnEntry(alignmentPosition, selected, intersection.currentChildSequencePos(ends, alignmentPosition));
            hasNext = intersection.findChild(ends);
        } else {
            // Collect the positions of all children sharing the same match locator
            IntegerList children = IntegerCollections.mutableListOf();
            // The do-while records the current child at least once. It stops when findChild fails
            // or lands on a child with a different locator, and leaves that child current for the
            // next call. Example: locators A, A, B give one entry for A with two positions, then
            // the next call starts at B.
            do {
                children.add(intersection.currentChildSequencePos(ends, alignmentPosition));
                hasNext = intersection.findChild(ends);
            } while (hasNext && selected.equals(intersection.currentMatchLocator()));
            result = new DefaultAlignmentColumnEntry(alignmentPosition, selected, children.toArray());
        }
        return result;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
