/*
 * Gives access to one sequence list's basic sequences one by one, as indexed Sequences, or in
 * groups, all drawn from a list checked out at construction. Grouping depends on
 * PairedSequenceListTools' paired check: paired lists are read as consecutive pairs, and other
 * lists as singletons. getBasicSequenceCount and all three iterator methods ignore their
 * SequenceType argument and cover the whole checked-out list.
 */
package com.zalvevio.datatypes.bioinformatics.sequencelist;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.AbstractBasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.paired.PairedSequenceListTools;
import com.zalvevio.api.free.datatypes.lazycontainer.IoList;

import java.util.Iterator;

class SequenceListAccessor extends AbstractBasicSequenceAccessor {
	final AbstractSequenceList sequenceList;
	final IoList<BasicSequence> basicSequences;
	// The shared groups of the superclass, visible to the group iterators of this package.
	final BasicSequenceAccessor.BasicSequenceGroup SINGLETON = super.SINGLETON;
	final BasicSequenceAccessor.BasicSequenceGroup PAIR = super.PAIR;

	SequenceListAccessor(final AbstractSequenceList sequenceList) {
		this.sequenceList = sequenceList;
		// This single checked-out list backs every iterator and count made by this accessor.
		basicSequences = sequenceList.checkOutList();
	}

	public BasicSequenceAccessible getBasicSequenceAccessible() {
		return sequenceList;
	}

	@Override
	public long getBasicSequenceCount(final SequenceType type) {
		return basicSequences.size();
	}

	@Override
	public Iterator<BasicSequence> getBasicSequenceIterator(final SequenceType type) {
		return basicSequences.iterator();
	}

	@Override
	public Iterator<Sequence> getSequenceIterator(final SequenceType type) {
		return new IndexedSequenceIterator(this);
	}

	@Override
	public long getGroupedBasicSequenceCount(final SequenceType type, final int seqsPerGroup) {
		// A paired list only forms groups of two. For example, 10 sequences give 5 for
		// seqsPerGroup 2, and 0 for 1 or 3. Unpaired lists defer to the superclass.
		return isPaired() ?
				(seqsPerGroup == 2 ? basicSequences.size() / 2 : 0)
				:
				super.getGroupedBasicSequenceCount(type, seqsPerGroup);
	}

	@Override
	public Iterator<BasicSequenceAccessor.BasicSequenceGroup> getGroupedBasicSequenceIterator(final SequenceType sequenceType) {
		return isPaired() ? new PairedGroupIterator(this) : new SingletonGroupIterator(this);
	}



	/**
	 * Evaluated on every call rather than cached, so counts and iterators follow the list's state
	 * at the time of the call.
	 */
	private boolean isPaired() {
		return PairedSequenceListTools.isValidPairedSequenceList(sequenceList);
	}

}
