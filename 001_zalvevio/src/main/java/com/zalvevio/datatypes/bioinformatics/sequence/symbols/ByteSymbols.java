/*
 * Stores symbols in a single byte array, used as passed rather than copied. Forward, reverse and
 * alphabet-mapped iterators all read that array, and edits swap in a whole new array.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.symbols;

import com.zalvevio.api.base.util.iterator.AbstractMappedByteArrayIterator;
import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.base.util.iterator.ByteArrayIterator;
import com.zalvevio.api.base.util.iterator.ReverseByteArrayIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

public class ByteSymbols extends AbstractSymbols {
	private byte[] symbols;
	
	public ByteSymbols() {
		symbols = new byte[0];
	}
	
	public ByteSymbols(byte[] symbols) {
		this.symbols = symbols;
	}
	
	public int getLength() {
		return symbols.length;
	}
	
	public BulkByteIterator getSymbolIterator() {
		return new ByteArrayIterator(symbols);
	}
	
	/**
	 * Each stored byte is mapped through alphabet.getResidueIndex only as the iterator reads it,
	 * so the array itself is left unchanged.
	 */
	public BulkByteIterator getResidueIterator(final Alphabet alphabet) {
			return new AbstractMappedByteArrayIterator(symbols) {
				protected byte map(byte b) {
					return alphabet.getResidueIndex(b);
				}
		};
	}
	
	/**
	 * Builds an array resized by d and copies in three parts. Example: 10 symbols, replacing [2,5)
	 * with 1 byte gives d = -2 and a new length of 8; indices 0..1 stay, old 5..9 move to 3..7,
	 * and the replacement lands at index 2.
	 */
	public void replaceSymbols(int start, int end, byte[] replacement, int replacementStart, int replacementEnd) {
		int d = - (end - start) + (replacementEnd - replacementStart);
		byte[] newSymbols = new byte[symbols.length + d];
		System.arraycopy(symbols,         0, newSymbols,            0,          	start);
		System.arraycopy(symbols,       end, newSymbols,     end + d, symbols.length - end);
		System.arraycopy(replacement, replacementStart, newSymbols, start, replacementEnd - replacementStart);
		symbols = newSymbols;
	}

	void delete() {
		symbols = null;
		
	}

	public BulkByteIterator getReverseSymbolIterator() {
		return new ReverseByteArrayIterator(symbols);
	}

	/**
	 * Returns the internal array itself, so writes to it change these symbols.
	 */
	public byte[] getSymbols() {
		return symbols;
	}

	public void fillSymbols(int start, int end, byte[] dest, int destIndex) {
		throw new UnsupportedOperationException();
	}

}
