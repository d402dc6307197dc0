/*
 * Walks the accessor's basic sequences one at a time, handing each out as a one-element group
 * tagged with the list's read group. It is used for lists that fail the paired check. Every call
 * to next rewrites and returns the same shared SINGLETON object, so a caller must read a group
 * before asking for the next.
 */
package com.zalvevio.datatypes.bioinformatics.sequencelist;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessor;

import java.util.Iterator;

class SingletonGroupIterator implements Iterator<BasicSequenceAccessor.BasicSequenceGroup> {
	final Iterator<BasicSequence> sequenceIterator;
	final SequenceListAccessor accessor;

	SingletonGroupIterator(final SequenceListAccessor accessor) {
		this.accessor = accessor;
		sequenceIterator = accessor.basicSequences.iterator();
	}

	@Override
	public boolean hasNext() {
		return sequenceIterator.hasNext();
	}

	@Override
	public BasicSequenceAccessor.BasicSequenceGroup next() {
		// The shared SINGLETON group is reused for every element.
		final BasicSequenceAccessor.BasicSequenceGroup next = accessor.SINGLETON;

		// Only elements[0] is filled, matching sequenceCount 1.
		next.sequenceCount = 1;
		next.elements[0] = sequenceIterator.next();
		next.readGroup = accessor.sequenceList.readGroup;
		return next;
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}
}
