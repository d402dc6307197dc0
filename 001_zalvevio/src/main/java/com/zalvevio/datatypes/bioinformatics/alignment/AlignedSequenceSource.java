package com.zalvevio.datatypes.bioinformatics.alignment;

import com.zalvevio.api.base.util.iterator.MovableBooleanIterator;
import com.zalvevio.api.base.util.iterator.MovableByteIterator;
import com.zalvevio.api.clc.datatypes.bioinformatics.alignment.AlignedSequenceData;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * A sequence as it stands in an alignment: the sequence and where its residues and gaps fall.
 */
public interface AlignedSequenceSource
{
	/** Returns the sequence. */
	public Sequence getSequence();

	/** Returns the positions of the sequence in the alignment. */
	public AlignedSequenceData getSequenceData();

	/** Iterates over the residues along the alignment. */
	public MovableByteIterator getResidueIterator();

	/** Iterates over the symbols along the alignment. */
	public MovableByteIterator getSymbolIterator();

	/** Iterates along the alignment: true where the sequence has a residue, false at a gap. */
	public MovableBooleanIterator getBooleanIterator();
}
