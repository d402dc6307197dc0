/*
 * Base for runs of symbols placed at an offset within a longer sequence. It keeps the start
 * offset, orders runs by the index just past their last symbol (start + length), and copies the
 * start to and from a SubSymbolContainerValue. Subclasses supply the symbols, the length and
 * delete. The ranged iterators throw UnsupportedOperationException unless a subclass overrides
 * them.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.symbols;

import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.base.util.iterator.MovableByteIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.data.bioinformatics.sequences.symbol.SubSymbolContainerValue;

public abstract class AbstractSymbols implements PositionedSymbols, Comparable {
	public static int guard;

	private int start;
	
	public int getStart() {
		return start;
	}
	
	public void setStart(int start) {
		this.start = start;
	}
	
	/**
	 * Takes either an Integer end index or another AbstractSymbols. For example, start 5 and
	 * length 3 compared with Integer 10 gives 8 - 10 = -2. Any other type fails the cast with
	 * ClassCastException.
	 */
	public int compareTo(Object o) {
		try {
			int oLastSymbolIdx;
			if (o instanceof Integer) {
				oLastSymbolIdx = ((Integer) o).intValue();
			} else {
				AbstractSymbols other = (AbstractSymbols) o;
				oLastSymbolIdx = other.start + other.getLength();
			}
		 	return start + getLength() - oLastSymbolIdx;
		} catch (UnsupportedOperationException e) {
			throw e; 
		}
	}
	
	public BulkByteIterator getSymbolIterator(int start, int end) {
		throw new UnsupportedOperationException();
	}
	
	public BulkByteIterator getResidueIterator(Alphabet alphabet, int start, int end) {
		throw new UnsupportedOperationException();
	}

	abstract public byte[] getSymbols();
	
	abstract void delete();
	
	public void loadFrom(SubSymbolContainerValue v) {
		start = v.start;
	}
	
	public void saveTo(SubSymbolContainerValue v) {
		v.start = start;
	}
	
	/**
	 * Yields bytes from last to first. Position is the index that next() returns before
	 * decrementing, so after moveTo(p) the next byte is bytes[p]. hasNext turns false once
	 * position drops below zero.
	 */
	protected class ReverseByteIterator implements MovableByteIterator {
		byte[] bytes;
		int position;
		
		public ReverseByteIterator(byte[] bytes) {
			this.bytes = bytes;
			position = bytes.length - 1;
		}
		
		public void moveTo(int position) {
			this.position = position;
		}
		
		public boolean hasNext() {
			if (position < 0) {
				return false;
			} else {
				return (bytes.length > 0);
			}
		}

		public byte next() {
			return bytes[position--];
		}
		
		public int getPosition() {
			return position;
		}
		
	}
}
