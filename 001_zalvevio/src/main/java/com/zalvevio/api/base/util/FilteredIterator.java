/*
 * Yields only the source elements the filter includes, always holding the next match in advance so
 * hasNext just reads the found flag. The constructor and each next call refill that look-ahead
 * through findNext, which pulls from the source until a match or its end.
 */
package com.zalvevio.api.base.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

final class FilteredIterator implements Iterator {

    final Iterator iterator;
    final Filter filter;
    private boolean found;
    private Object next;

    FilteredIterator(Iterator iterator, Filter filter) {
        this.iterator = iterator;
        this.filter = filter;
        next = findNext();
    }

    public boolean hasNext() {
        return found;
    }

    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        Object result = next;
        next = findNext();
        return result;
    }

    private Object findNext() {
        while (iterator.hasNext()) {
            Object t = iterator.next();
            if (filter.doesInclude(t)) {
                found = true;
                return t;
            }
        }
        // The found flag, not a null next, marks the end, so a null element the filter includes is
        // still returned.
        found = false;
        return null;
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }

}
