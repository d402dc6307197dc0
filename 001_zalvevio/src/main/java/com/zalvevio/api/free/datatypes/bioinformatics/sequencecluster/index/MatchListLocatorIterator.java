/*
 * Iterates, in order, the locators that the MatchListIndexer returns for each index in the
 * half-open range from start up to end, calling indexer.locatorFor once per index; remove is not
 * supported.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;

import java.util.Iterator;
import java.util.NoSuchElementException;

class MatchListLocatorIterator implements Iterator<SequenceLocator> {

    final int start;
    final int end;
    final MatchListIndexer indexer;

    private int index;

    MatchListLocatorIterator(
        MatchListIndexer indexer,
        int start,
        int end) {
        this.indexer = indexer;
        this.start = start;
        this.end = end;
        index = this.start;
    }

    @Override
    public boolean hasNext() {
        // Half-open range: start 3 and end 5 yield indices 3 and 4, and start equal to end yields
        // nothing.
        return index < end;
    }

    @Override
    public SequenceLocator next() {
        if (index == end) {
            throw new NoSuchElementException();
        }
        return indexer.locatorFor(index++);
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
