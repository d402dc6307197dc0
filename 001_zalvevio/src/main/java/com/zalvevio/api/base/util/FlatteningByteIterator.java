package com.zalvevio.api.base.util;

import com.zalvevio.api.base.util.iterator.ByteIterator;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The iterator of {@link Comprehension#flattenIteratorOfByteIterators(Iterator)}: the values of each inner
 * iterator in turn. An inner iterator is taken from the outer one only when the previous one is exhausted.
 */
final class FlatteningByteIterator implements ByteIterator {
	private final Iterator<? extends ByteIterator> iterators;
	private ByteIterator current;

	FlatteningByteIterator(Iterator<? extends ByteIterator> iterators) {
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

	public byte next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		return current.next();
	}
}
