package com.zalvevio.datatypes.bioinformatics.sequence.symbols;

import com.zalvevio.api.base.util.iterator.AbstractMappedByteArrayIterator;
import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.base.util.iterator.ByteArrayIterator;
import com.zalvevio.api.base.util.iterator.ReverseByteArrayIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.lazyreference.ConditionalLazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceUser;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.symbol.LazySubSymbolContainerValue;

import java.io.ObjectStreamException;

/**
 * A block of the symbols of a lazy symbol container. Its symbols are held behind a reference that
 * keeps small blocks in memory and lets large ones be stored apart and loaded when needed.
 */
public class LazySubSymbolContainer extends AbstractSymbols implements Replaceable {

	/** Blocks of this many symbols or more are stored apart. */
	private static final int LAZY_SIZE = 1024;

	/**
	 * Package-private and replaced in restoreState, so another reference object can take its place
	 * after reading.
	 */
	ConditionalLazyReference<LazySymbolBlock> symbolArray;
	private int length;

	/** An empty block; also used by the resolvable, before the block is read. */
	public LazySubSymbolContainer(LazySymbolContainer container) {
		symbolArray = new SymbolBlockReference(container, LazyReference.getNewUniqueId());
	}

	public LazySubSymbolContainer(LazySymbolContainer container, byte[] symbols) {
		this(container);
		// The length is kept apart from the block, so getLength never loads a block that is stored
		// apart.
		length = symbols.length;
		symbolArray.checkIn(new LazySymbolBlock(symbols));
	}

	/**
	 * Sets the container that the block belongs to, after it was read or moved.
	 */
	void setLazySymbolContainer(LazySymbolContainer container) {
		symbolArray.setUser(container);
	}

	public int getLength() {
		return length;
	}

	public byte[] getSymbols() {
		// Checking out may load a block that is stored apart; each of the iterators below does
		// this too.
		return symbolArray.checkOut().getBytes();
	}

	public BulkByteIterator getSymbolIterator() {
		return new ByteArrayIterator(getSymbols());
	}

	public BulkByteIterator getReverseSymbolIterator() {
		return new ReverseByteArrayIterator(getSymbols());
	}

	public BulkByteIterator getResidueIterator(final Alphabet alphabet) {
		return new AbstractMappedByteArrayIterator(getSymbols()) {
			protected byte map(byte b) {
				return alphabet.getResidueIndex(b);
			}
		};
	}

	/**
	 * After this the length is zero, whatever the reference still holds.
	 */
	void delete() {
		symbolArray.discard();
		length = 0;
	}

	public void restoreState(Object state) throws ObjectStreamException {
		LazySubSymbolContainerValue v = (LazySubSymbolContainerValue) state;
		loadFrom(v);
		length = v.length;
		// the container is set later, through setLazySymbolContainer
		symbolArray = new SymbolBlockReference(null, v.symbolArray_uniqueId, v.symbolArray_objId,
				v.symbolArray_isEager, (LazySymbolBlock) v.symbolArray_eager);
	}

	public Object writeReplace() throws ObjectStreamException {
		LazySubSymbolContainerValue v = new LazySubSymbolContainerValue();
		saveTo(v);
		v.length = length;
		v.symbolArray_objId = symbolArray.getId();
		v.symbolArray_uniqueId = symbolArray.getUniqueId();
		// only blocks held in memory are written with the container; the others by id
		if (!symbolArray.isLazy()) {
			v.symbolArray_isEager = true;
			v.symbolArray_eager = symbolArray.checkOut();
		}
		return v;
	}

	/**
	 * The reference to the symbols of a block.
	 */
	private static final class SymbolBlockReference extends ConditionalLazyReference<LazySymbolBlock> {

		private static final long serialVersionUID = 1L;

		SymbolBlockReference(LazyReferenceUser user, String uniqueId) {
			super(user, uniqueId);
		}

		SymbolBlockReference(LazyReferenceUser user, String uniqueId, int id, boolean isEager, LazySymbolBlock eager) {
			super(user, uniqueId, id, isEager, eager);
		}

		@Override
		protected LazySymbolBlock createObject() {
			// A new block starts with zero symbols.
			return new LazySymbolBlock(new byte[0]);
		}

		@Override
		protected boolean handleLazily(LazySymbolBlock block) {
			// A null block is never stored apart. A block of 1023 symbols stays in memory, and one
			// of 1024 is stored apart.
			return block != null && LAZY_SIZE <= block.getBytes().length;
		}
	}
}
