/*
 * Pairs a sequence's name, id and length with a list of fragments. It serializes by copying those
 * four fields into a SeqAndFragsValue in writeReplace and back out of one in restoreState.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.restriction.SeqAndFragsValue;

import java.io.ObjectStreamException;
import java.util.List;

public class SeqAndFrags implements Replaceable {
	/**
	 * Fields keep Java defaults (null and 0) until restoreState fills them.
	 */
	public SeqAndFrags() {
	}
	
	/**
	 * Used when no Sequence is given, so the length is set to -1 instead of a real length.
	 */
	public SeqAndFrags(List list) {
		sequenceName = "";
		sequenceId = "";
		sequenceLength = -1;
		// The list is kept by reference, so later changes the caller makes to it show through
		// fragments.
		fragments = list;
	}
	
	public SeqAndFrags(Sequence sequence, List list) {
		sequenceName = sequence.getName();
		sequenceId = sequence.getId();
		sequenceLength = sequence.getLength();
		fragments = list;
	}
	
	public void restoreState(Object obj) throws ObjectStreamException {
		SeqAndFragsValue sfv = (SeqAndFragsValue) obj;
		sequenceName = sfv.sequenceName;
		sequenceId = sfv.sequenceId;
		sequenceLength = sfv.sequenceLength;
		fragments = sfv.fragments;
	}
	
	@Override
	public Object writeReplace() throws ObjectStreamException {
		SeqAndFragsValue sfv = new SeqAndFragsValue();
		sfv.sequenceName = sequenceName;
		sfv.sequenceId = sequenceId;
		sfv.sequenceLength = sequenceLength;
		sfv.fragments = fragments;
		return sfv;
	}

	public String sequenceName;
	public String sequenceId;
	public int sequenceLength;
	public List fragments;
	private static final long serialVersionUID = 7347966720800606136L;

}
