package com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol;

import com.zalvevio.api.base.util.Named;
import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

public interface SymbolSource extends Named {

	/**
	 * Gets the length.
	 * 
	 * @return number of known bases (not substituted)
	 */
	public abstract int getLength();

	/**
	 * Determines whether linear, returns <code>true</code> if linear, else circular.
	 * 
	 * @return <code>true</code> if this is a linear sequence, else the sequence is circular
	 */
	public abstract boolean isLinear();

	/**
	 * Gets the alphabet used.
	 * 
	 * @return alphabet used
	 */
	public abstract Alphabet getAlphabet();

	/**
	 * Gets a copy of symbols in alphabet.
	 * <p>
	 * 
	 * <b>Note: </b> This is a copy, hence changes to this (byte)Sequence is not reflected in the iterator.
	 * 
	 * 
	 * @return BulkByteIterator all symbols
	 */
	public abstract BulkByteIterator getSymbolIterator();

	/**
	 * Gets a copy of symbols in this sub sequence alphabet.
	 * <p>
	 * 
	 * <b>Note: </b> This is a copy, hence changes to this (byte)Sequence is not reflected in the iterator.
	 * 
	 * @param start start-of-sub-sequence (inclusive)
	 * @param stop end-of-sub-sequence (exclusive)
	 * 
	 * @return BulkByteIterator all symbols from start (inclusive) to stop (exclusive)
	 */
	public abstract BulkByteIterator getSymbolIterator(int start, int stop);

	/**
	 * Creates an BulkByteIterator for the residues.
	 * 
	 * <b>Note: </b> This is a copy, hence changes to this (byte)Sequence is not reflected in the iterator.
	 * 
	 * <b>Note: </b> Special symbols are iterated by their synonym.
	 * 
	 * @return BulkByteIterator with all residues
	 */
	public abstract BulkByteIterator getResidueIterator();

	/**
	 * Creates an BulkByteIterator for the residues from start to stop.
	 * 
	 * <b>Note: </b> This is a copy, hence changes to this (byte)Sequence is not reflected in the iterator.
	 * 
	 * <b>Note: </b> Special symbols are iterated by their synonym.
	 * 
	 * @param start start-of-sub-sequence (inclusive)
	 * @param stop end-of-sub-sequence (exclusive)
	 * @return BulkByteIterator with all residues
	 */
	public abstract BulkByteIterator getResidueIterator(int start, int stop);

}
