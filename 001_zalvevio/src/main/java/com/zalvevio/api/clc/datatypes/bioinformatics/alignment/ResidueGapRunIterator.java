package com.zalvevio.api.clc.datatypes.bioinformatics.alignment;

import com.zalvevio.api.base.util.iterator.IntegerIterator;

import java.util.Arrays;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Helper of {@link JumboPackedData}: turns the alternating counts of residues and gaps into runs of
 * booleans, true for residues and false for gaps.
 */
final class ResidueGapRunIterator implements Iterator<boolean[]> {

	private final IntegerIterator counts;
	private boolean residues = true;

	ResidueGapRunIterator(IntegerIterator counts) {
		this.counts = counts;
	}

	public boolean hasNext() {
		return counts.hasNext();
	}

	public boolean[] next() {
		if (!counts.hasNext()) {
			throw new NoSuchElementException();
		}
		// Each count becomes a run of its own length. A zero count gives an empty run but still
		// switches the kind, so {0, 2, 1} gives [], [false, false], [true].
		boolean[] run = new boolean[counts.next()];
		Arrays.fill(run, residues);
		residues = !residues;
		return run;
	}

	public void remove() {
		throw new UnsupportedOperationException();
	}
}
