/*
 * Object iterator with a settable position that also exposes an int size.
 */
package com.zalvevio.api.base.util.iterator;

import java.util.Iterator;

public interface MovableIteratorWithSize<E> extends MovableIterator, Iterator<E> {
    int size();
}
