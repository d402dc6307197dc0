package com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol;

import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

/**
 * Interface to objects that contain symbols.
 */
public interface SymbolContainer {

	/**
	 * Returns the value of length.
	 * 
	 * @return the length of container
	 */
	public abstract int getLength();

	/**
	 * Copies a sub-sequence of a container, from <code>start</code> to <code>stop</code> to the position in the array <code>dest</code> indicated
	 * by <code>destPos</code>.<br>
	 * 
	 * @param start start position, inclusive, 0 based.
	 * @param stop end position, exclusive, 0 based.
	 * @param dest destination array.
	 * @param destPos destination position.
	 */
	public abstract void fillSymbols(int start, int stop, byte[] dest, int destPos);

	/**
	 * Returns an iterator over all, possibly gapped, symbols in a container. Note, ambiquous and synonymous symbols are represented by their character
	 * names using the charName field.
	 * 
	 * @return The BulkByteIterator value
	 */
	public abstract BulkByteIterator getSymbolIterator();

	/**
	 * Returns an iterator over all, possibly gapped, symbols in a container. Note, ambiquous and synonymous symbols are represented by their character
	 * names using the charName field.
	 * 
	 * @param start start position, inclusive, 0 based.
	 * @param stop end position, exclusive, 0 based.
	 * @return the symbol iterator
	 */
	public abstract BulkByteIterator getSymbolIterator(int start, int stop);

	/**
	 * Returns an iterator over all residue symbols in a container. Other symbols are skipped. A synonymous symbols are represented by its synonym
	 * residue.<br>
	 * 
	 * @param alphabet the alphabet to use.
	 * @return The BulkByteIterator value
	 */
	public abstract BulkByteIterator getResidueIterator(Alphabet alphabet);

	/**
	 * Returns an iterator over all residue symbols in a container. Other symbols are skipped. A synonymous symbols are represented by its synonym
	 * residue.<br>
	 * 
	 * @param alphabet the alphabet to use.
	 * @param start start position of residue iterator inclusive.
	 * @param stop end position of Residue iterator exclusive.
	 * @return The BulkByteIterator value
	 */
	public abstract BulkByteIterator getResidueIterator(Alphabet alphabet, int start, int stop);

	/**
	 * Returns an iterator over all, possibly gapped, symbols in a container. Note, ambiquous and synonymous symbols are represented by their character
	 * names using the charName field. The iteration starts at the last position of the container and progresses towards the first position.
	 * Furthermore, the symbols are reversed and complemented using <i>reverse complement symbol mappings</i>. Modifying the container and iterating
	 * simultaneously results in undefined behaviour.<br>
	 * <br>
	 * A usage example: <br>
	 * 
	 * <pre>
	 * BulkByteIterator b = ((SymbolContainer) r).getReverseSymbolIterator();
	 * while (b.hasNext()) {
	 * 	System.out.print((byte) b.next());
	 * }
	 * </pre>
	 * 
	 * <br>
	 * If a container contains the sequence {a,b,a,-,-,a,b},<br>
	 * and symbol a get translated to t and b to g and gap to gap, the iteration above then will be: <br>
	 * 
	 * <pre>
	 * gt--tgt
	 * </pre>
	 * @return BulkByteIterator of reverse complement symbols
	 */
	public abstract BulkByteIterator getReverseSymbolIterator();

	/**
	 * Replaces container with symbols of a <code>source</code> array. <br>
	 * <br>
	 * The symbols after the position indicated by <code>stop</code> is shifted according to the change in length of the target container.<br>
	 * 
	 * @param start start position, inclusive, 0 based.
	 * @param stop end position, exclusive, 0 based.
	 * @param source source array.
	 * @param sourceStart start position in source array.
	 * @param sourceStop end position in source array.
	 */
	public abstract void replaceSymbols(int start, int stop, byte[] source, int sourceStart, int sourceStop);

}
