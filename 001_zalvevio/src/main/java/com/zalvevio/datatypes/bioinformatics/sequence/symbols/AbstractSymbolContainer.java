package com.zalvevio.datatypes.bioinformatics.sequence.symbols;

import com.zalvevio.api.base.util.iterator.AbstractBulkByteIterator;
import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.base.util.iterator.ByteArrayIterator;
import com.zalvevio.api.base.util.iterator.ReverseByteArrayIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolContainer;
import com.zalvevio.data.bioinformatics.sequences.symbol.LazySymbolContainerValue;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * The symbols of a sequence. Up to {@link #BLOCK_SIZE} symbols are held in one array; more are
 * held in blocks of at most that many symbols, which the subclasses may store apart. The blocks
 * are kept sorted by their end, so that the block holding a position is the first whose end lies
 * beyond it.
 */
public abstract class AbstractSymbolContainer implements SymbolContainer {

	/** The most symbols held in one array or block. */
	static final int BLOCK_SIZE = 1 << 16;

	/** The symbols while they fit in one array; null when they are held in blocks. */
	protected byte[] symbolBytes = new byte[0];

	/** The blocks, when the symbols are held in blocks. */
	@SuppressWarnings("rawtypes")
	protected SortedSet containers = new TreeSet();

	/** Creates an empty block. */
	protected abstract AbstractSymbols createContainer();

	/** Creates a block that holds the symbols. */
	protected abstract AbstractSymbols createContainer(byte[] symbolField);

	@SuppressWarnings("unchecked")
	private SortedSet<AbstractSymbols> blocks() {
		return containers;
	}

	public int getLength() {
		// symbolBytes is non-null exactly while the symbols are held in one array.
		if (symbolBytes != null) {
			return symbolBytes.length;
		}
		if (containers.isEmpty()) {
			return 0;
		}
		AbstractSymbols last = blocks().last();
		// The blocks run on from 0 without gaps, so the end of the last block is the length.
		return last.getStart() + last.getLength();
	}

	// The block that holds the position, or null past the end
	private AbstractSymbols blockAt(int position) {
		// The key ends at position + 1, so the tail starts at the first block that ends past the
		// position. With blocks 0 to 65536 and 65536 to 70000, position 65536 skips the first
		// block and gives the second.
		SortedSet<AbstractSymbols> tail = blocks().tailSet(blockKey(position));
		return tail.isEmpty() ? null : tail.first();
	}

	public void fillSymbols(int start, int stop, byte[] dest, int destPos) {
		if (symbolBytes != null) {
			System.arraycopy(symbolBytes, start, dest, destPos, stop - start);
			return;
		}
		int position = start;
		while (position < stop) {
			AbstractSymbols block = blockAt(position);
			byte[] bytes = block.getSymbols();
			int from = position - block.getStart();
			// For a block starting at 65536 and position 70000, from is 4464; the copy stops at
			// the end of the block or at stop, whichever comes first.
			int count = Math.min(stop - position, bytes.length - from);
			System.arraycopy(bytes, from, dest, destPos + position - start, count);
			position += count;
		}
	}

	private byte[] getSymbols(int start, int stop) {
		byte[] result = new byte[stop - start];
		fillSymbols(start, stop, result, 0);
		return result;
	}

	public BulkByteIterator getSymbolIterator() {
		return symbolBytes != null ? new ByteArrayIterator(symbolBytes) : new BlockIterator(null);
	}

	public BulkByteIterator getSymbolIterator(int start, int stop) {
		return new ByteArrayIterator(getSymbols(start, stop));
	}

	public BulkByteIterator getResidueIterator(Alphabet alphabet) {
		return new BlockIterator(alphabet);
	}

	public BulkByteIterator getResidueIterator(Alphabet alphabet, int start, int stop) {
		byte[] symbols = getSymbols(start, stop);
		for (int i = 0; i < symbols.length; i++) {
			symbols[i] = alphabet.getResidueIndex(symbols[i]);
		}
		return new ByteArrayIterator(symbols);
	}

	public BulkByteIterator getReverseSymbolIterator() {
		return new ReverseByteArrayIterator(getSymbols(0, getLength()));
	}

	/**
	 * Replaces the symbols from start to stop by those of the source from sourceStart to
	 * sourceStop; start equal to stop inserts, an empty source part deletes.
	 */
	public void replaceSymbols(int start, int stop, byte[] source, int sourceStart, int sourceStop) {
		int added = sourceStop - sourceStart;
		// Stays in one array while the new length is at most BLOCK_SIZE. For example, 65000
		// symbols plus an insert of 600 gives 65600 > 65536, which turns the symbols into blocks.
		if (symbolBytes != null && symbolBytes.length - (stop - start) + added <= BLOCK_SIZE) {
			byte[] result = new byte[symbolBytes.length - (stop - start) + added];
			System.arraycopy(symbolBytes, 0, result, 0, start);
			System.arraycopy(source, sourceStart, result, start, added);
			System.arraycopy(symbolBytes, stop, result, start + added, symbolBytes.length - stop);
			symbolBytes = result;
			return;
		}
		if (symbolBytes != null) {
			// the symbols outgrow one array: hold them in blocks
			byte[] all = symbolBytes;
			// This method never goes back to one array, even when the symbols shrink again.
			symbolBytes = null;
			addBlocks(all, 0, all.length, 0);
		}
		// the blocks that the change touches, whole
		List<AbstractSymbols> touched = new ArrayList<AbstractSymbols>();
		int regionStart = start;
		int regionEnd = start;
		// Takes every block from the one holding start up to stop. A block starting exactly at
		// stop is taken only on an insert, where it is the block that receives the new symbols.
		for (AbstractSymbols block : blocks().tailSet(blockKey(start))) {
			if (block.getStart() > stop || (block.getStart() == stop && stop > start)) {
				break;
			}
			if (touched.isEmpty()) {
				regionStart = block.getStart();
			}
			touched.add(block);
			regionEnd = block.getStart() + block.getLength();
		}
		// Inserting at the very end: no block ends past start, so the new symbols join the last
		// block and regionEnd is the old length.
		if (touched.isEmpty() && !containers.isEmpty()) {
			// appending: the change joins the last block
			AbstractSymbols last = blocks().last();
			touched.add(last);
			regionStart = last.getStart();
			regionEnd = start;
		}
		// The symbols of the touched blocks, laid out one after another from regionStart.
		byte[] old = new byte[regionEnd - regionStart];
		for (AbstractSymbols block : touched) {
			byte[] bytes = block.getSymbols();
			System.arraycopy(bytes, 0, old, block.getStart() - regionStart, bytes.length);
		}
		byte[] changed = new byte[old.length - (stop - start) + added];
		System.arraycopy(old, 0, changed, 0, start - regionStart);
		System.arraycopy(source, sourceStart, changed, start - regionStart, added);
		System.arraycopy(old, stop - regionStart, changed, start - regionStart + added, regionEnd - stop);

		// The touched blocks leave the set first, so the tail below yields only the blocks after
		// the change.
		blocks().removeAll(touched);
		for (AbstractSymbols block : touched) {
			block.delete();
		}
		// the blocks after the change move by the change of length; their order stays
		int shift = changed.length - old.length;
		// Every later block moves by the same amount, so they keep the same order in the set.
		if (shift != 0) {
			for (AbstractSymbols block : blocks().tailSet(blockKey(regionStart))) {
				block.setStart(block.getStart() + shift);
			}
		}
		// The changed symbols are cut again into pieces of at most BLOCK_SIZE, so the last piece
		// may be short. For 70000 symbols that gives 65536 and 4464.
		addBlocks(changed, 0, changed.length, regionStart);
	}

	// A key that sorts just before the block holding the position: blocks sort by their end
	private static AbstractSymbols blockKey(final int position) {
		// An empty block, so its end equals its start, position + 1; it only serves as a key and
		// is never added to the set.
		AbstractSymbols key = new ByteSymbols(new byte[0]);
		key.setStart(position + 1);
		return key;
	}

	private void addBlocks(byte[] symbols, int from, int to, int start) {
		// For 140000 symbols this gives blocks of 65536, 65536 and 8928, starting at start, start
		// + 65536 and start + 131072.
		for (int i = from; i < to; i += BLOCK_SIZE) {
			int n = Math.min(BLOCK_SIZE, to - i);
			byte[] part = new byte[n];
			System.arraycopy(symbols, i, part, 0, n);
			AbstractSymbols block = createContainer(part);
			block.setStart(start + i - from);
			blocks().add(block);
		}
	}

	// Persistence

	protected final void loadFrom(LazySymbolContainerValue value) {
		symbolBytes = value.symbolBytes;
		containers = new TreeSet<AbstractSymbols>();
		if (value.containers != null) {
			for (Object block : value.containers) {
				blocks().add((AbstractSymbols) block);
			}
		}
	}

	protected final void saveTo(LazySymbolContainerValue value) {
		value.symbolBytes = symbolBytes;
		// Blocks are saved only while the symbols are held in blocks.
		value.containers = symbolBytes != null ? null : new ArrayList<Object>(blocks());
	}

	/**
	 * Iterates over the symbols, or their residues in the alphabet, block by block.
	 */
	private final class BlockIterator extends AbstractBulkByteIterator {
		private final Alphabet alphabet;
		/**
		 * The length is fixed when the iterator is created; changes to the symbols made after that
		 * do not move the end.
		 */
		private final int length = getLength();
		private int position;
		private int blockStart;
		/**
		 * The empty array makes the first next() look up the block.
		 */
		private byte[] block = new byte[0];

		BlockIterator(Alphabet alphabet) {
			this.alphabet = alphabet;
		}

		public void moveTo(int position) {
			this.position = position;
		}

		public int getPosition() {
			return position;
		}

		public boolean hasNext() {
			return position < length;
		}

		public byte next() {
			int i = position - blockStart;
			// moveTo changes only the position; the block is looked up again when the position
			// falls outside the block held.
			if (i < 0 || i >= block.length) {
				if (symbolBytes != null) {
					block = symbolBytes;
					blockStart = 0;
				} else {
					AbstractSymbols b = blockAt(position);
					block = b.getSymbols();
					blockStart = b.getStart();
				}
				i = position - blockStart;
			}
			position++;
			byte symbol = block[i];
			// A null alphabet gives the symbols as they are stored.
			return alphabet == null ? symbol : alphabet.getResidueIndex(symbol);
		}
	}
}
