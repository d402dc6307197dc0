/*
 * Walks the accessor's checked-out basic sequences in order. Each one is wrapped through the
 * sequence list's asSequence together with its zero-based position, and removal is not supported.
 */
package com.zalvevio.datatypes.bioinformatics.sequencelist;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.util.Iterator;

/**
 * Iterator that lazily turns BasicSequences into indexed Sequences.
 */
class IndexedSequenceIterator implements Iterator<Sequence> {
	private Iterator<BasicSequence> iterator;
	private int index;
	final SequenceListAccessor accessor;

	IndexedSequenceIterator(final SequenceListAccessor sequenceListAccessor) {
		accessor = sequenceListAccessor;
		iterator = accessor.basicSequences.iterator();
		index = 0;
	}

	@Override
	public boolean hasNext() {
		return iterator.hasNext();
	}

	@Override
	public Sequence next() {
		// The post-increment passes the current count, so the first element gets index 0, the
		// second 1, and so on. The index only stays correct because this iterator is the one
		// consuming the underlying iterator.
		return accessor.sequenceList.asSequence(iterator.next(), index++);
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}
}
