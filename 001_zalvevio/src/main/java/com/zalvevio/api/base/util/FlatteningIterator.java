package com.zalvevio.api.base.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The iterator of {@link Comprehension#flattenIteratorOfIterators(Iterator)}: the elements of each inner
 * iterator in turn. An inner iterator is taken from the outer one only when the previous one is exhausted.
 */
final class FlatteningIterator<E> implements Iterator<E> {
	private final Iterator<? extends Iterator<? extends E>> iterators;
	private Iterator<? extends E> current;

	FlatteningIterator(Iterator<? extends Iterator<? extends E>> iterators) {
		this.iterators = iterators;
	}

	public boolean hasNext() {
		// This skips empty inner iterators, so an outer sequence of [], [], [5] still yields 5.
		// next depends on this call to move to the next inner iterator.
		while (current == null || !current.hasNext()) {
			if (!iterators.hasNext()) {
				return false;
			}
			current = iterators.next();
		}
		return true;
	}

	public E next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		return current.next();
	}

	/**
	 * Removes the last element through the inner iterator that gave it.
	 */
	public void remove() {
		// Call this right after next. A hasNext in between can replace current with the following
		// inner iterator, and remove then goes to that one.
		if (current == null) {
			throw new IllegalStateException();
		}
		current.remove();
	}
}
