package com.zalvevio.api.base.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Takes elements alternately from the left and the right iterator, starting with the left one,
 * and continues with the other iterator once one of them is exhausted.
 */
final class InterleavedIterator implements Iterator {

    /** The iterator that returned the last element, or null if {@link #remove()} is not allowed. */
    private Iterator lastSource;

    final Iterator left;
    final Iterator right;

    private boolean useLeftNext;

    InterleavedIterator(Iterator l, Iterator r) {
        this.left = l;
        this.right = r;
        useLeftNext = left.hasNext();
        lastSource = null;
    }

    public boolean hasNext() {
        return useLeftNext ? left.hasNext() : right.hasNext();
    }

    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        Iterator source = useLeftNext ? left : right;
        lastSource = source;
        Object nextElement = lastSource.next();

        useLeftNext = lastSource==right && left.hasNext() || !right.hasNext();
        return nextElement;
    }

    public void remove() {
        if (lastSource == null) {
            throw new IllegalStateException();
        }
        lastSource.remove();
        lastSource = null;
    }

}
