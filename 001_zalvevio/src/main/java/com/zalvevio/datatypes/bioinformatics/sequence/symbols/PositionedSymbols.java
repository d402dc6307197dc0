package com.zalvevio.datatypes.bioinformatics.sequence.symbols;

import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

/**
 * A run of symbols of a sequence that starts at a given position of the sequence.
 */
public interface PositionedSymbols {

	/** Returns the position of the sequence where the symbols start. */
	int getStart();

	/** Returns the number of symbols. */
	int getLength();

	/** Returns the symbols. */
	byte[] getSymbols();

	/** Iterates over the symbols. */
	BulkByteIterator getSymbolIterator();

	/** Iterates over the symbols from the last to the first. */
	BulkByteIterator getReverseSymbolIterator();

	/** Iterates over the residues of the symbols in the alphabet. */
	BulkByteIterator getResidueIterator(Alphabet alphabet);
}
