package com.zalvevio.api.base.util;

import com.zalvevio.api.base.util.iterator.IntegerIterator;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The iterator of {@link Comprehension#flattenIteratorOfIntegerIterators(Iterator)}: the values of each inner
 * iterator in turn. An inner iterator is taken from the outer one only when the previous one is exhausted.
 */
final class FlatteningIntegerIterator implements IntegerIterator {
	private final Iterator<? extends IntegerIterator> iterators;
	private IntegerIterator current;

	FlatteningIntegerIterator(Iterator<? extends IntegerIterator> iterators) {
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

	public int next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		return current.next();
	}
}
