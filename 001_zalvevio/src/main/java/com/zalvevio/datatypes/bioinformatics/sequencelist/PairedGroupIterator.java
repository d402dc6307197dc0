/*
 * Walks the accessor's basic sequences two at a time, returning them as pair groups tagged with
 * the list's read group. The accessor only chooses it for lists that pass the paired-list check.
 * Every call to next overwrites and returns the same shared PAIR object, so a caller must read a
 * group before asking for the next.
 */
package com.zalvevio.datatypes.bioinformatics.sequencelist;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessor;

import java.util.Iterator;

class PairedGroupIterator implements Iterator<BasicSequenceAccessor.BasicSequenceGroup> {
	final Iterator<BasicSequence> sequenceIterator;
	final SequenceListAccessor accessor;

	PairedGroupIterator(final SequenceListAccessor accessor) {
		this.accessor = accessor;
		sequenceIterator = accessor.basicSequences.iterator();
	}

	@Override
	public boolean hasNext() {
		return sequenceIterator.hasNext();
	}

	@Override
	public BasicSequenceAccessor.BasicSequenceGroup next() {
		// The shared PAIR group is reused for every element.
		final BasicSequenceAccessor.BasicSequenceGroup next = accessor.PAIR;
		next.sequenceCount = 2;
		// Takes two sequences in list order, so sequences 0 and 1 form the first pair and 2 and 3
		// the second.
		next.elements[0] = sequenceIterator.next();
		next.elements[1] = sequenceIterator.next();
		next.readGroup = accessor.sequenceList.readGroup;
		return next;
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}
}
