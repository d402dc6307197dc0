package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.lazycontainer.IoList;

import java.util.AbstractList;
import java.util.Iterator;

/**
 * A read-only list view of an io list.
 */
final class IoListAsList<E> extends AbstractList<E> {

    private final IoList<? extends E> list;

    /**
     * Keeps the io list itself, so size and elements follow later changes to it. Writes throw, as
     * AbstractList does not support them.
     */
    IoListAsList(IoList<? extends E> list) {
        this.list = list;
    }

    @Override
    public E get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public Iterator<E> iterator() {
        // the io list iterates faster than access by index
        return (Iterator<E>) java.util.Collections.unmodifiableList(list).iterator();
    }
}
