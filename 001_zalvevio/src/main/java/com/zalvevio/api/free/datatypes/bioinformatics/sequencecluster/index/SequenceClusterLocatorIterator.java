/*
 * Iterates, in order, the locators that the SequenceClusterIndexer returns for each index in the
 * half-open range from start up to end, calling indexer.locatorFor once per index; remove is not
 * supported.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;

import java.util.Iterator;
import java.util.NoSuchElementException;

class SequenceClusterLocatorIterator implements Iterator<SequenceLocator> {

    final int start;
    final int end;
    final SequenceClusterIndexer indexer;

    private int index;

    SequenceClusterLocatorIterator(
        SequenceClusterIndexer indexer,
        int start,
        int end) {
        this.indexer = indexer;
        this.start = start;
        this.end = end;
        index = this.start;
    }

    @Override
    public boolean hasNext() {
        return index < end;
    }

    @Override
    public SequenceLocator next() {
        if (index == end) {
            throw new NoSuchElementException();
        }
        // The post-increment passes the current index and then advances it, so the first call
        // reads start.
        return indexer.locatorFor(index++);
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
