package com.zalvevio.api.clc.datatypes.bioinformatics.alignment;

import com.zalvevio.api.base.util.iterator.IntegerIterator;
import com.zalvevio.api.base.util.iterator.MovableIntegerIterator;

import java.util.NoSuchElementException;

/**
 * Reads and writes the packed form of aligned sequence data: a char[] holding, from a start index
 * on, the number of residues, then the number of gaps, then of residues and so on, each count in
 * one char. A run longer than {@link #MAX_RUN} is split in parts with a zero count of the other
 * kind between them.
 */
public final class PackedAlignedSequenceDataInterpreter {

	/** The greatest count one char holds. */
	static final int MAX_RUN = Character.MAX_VALUE;

	public static int mode;

	/**
	 * Holds only static methods and is never instantiated.
	 */
	private PackedAlignedSequenceDataInterpreter() {
	}

	/**
	 * The outcome of {@link PackedAlignedSequenceDataInterpreter#replacePositions}: the new packed
	 * data and the change of the aligned length.
	 */
	public static final class ReplaceResult {
		public final CharArrayWrapper newData;
		public final int lengthChange;

		ReplaceResult(CharArrayWrapper newData, int lengthChange) {
			this.newData = newData;
			this.lengthChange = lengthChange;
		}

		/**
		 * @param oldData the packed data the replacement was computed on
		 * @return the new packed data, a char[]
		 */
		public Object performDataChange(char[] oldData) {
			// Flattens the wrapper, which may share chars with the old data, into one array of its
			// own.
			char[] result = new char[newData.getLength()];
			newData.copyContent(result, 0, 0, result.length);
			return result;
		}
	}

	/**
	 * @param alignment for each aligned position, true for a residue and false for a gap
	 * @return the packed form, a char[]
	 */
	public static Object createPackedData(boolean[] alignment) {
		return pack(alignment, 0, alignment.length);
	}

	private static char[] pack(boolean[] alignment, int from, int to) {
		// Every aligned position adds at most one count, so 2 * length + 2 chars is normally
		// enough; the growth below covers any other case.
		char[] buffer = new char[Math.max(2, 2 * (to - from) + 2)];
		int n = 0;
		boolean residues = true;
		int i = from;
		// The "n == 0" test makes empty input still give one count, {0}, so packed data are never
		// empty.
		while (i < to || n == 0) {
			int run = 0;
			// A run longer than MAX_RUN is cut here, and the toggle below then writes a zero count
			// of the other kind. For example, MAX_RUN + 5 residues pack as MAX_RUN, 0, 5. Data
			// that open with a gap get a zero residue count first: gap, gap, residue packs as {0,
			// 2, 1}.
			while (i < to && alignment[i] == residues && run < MAX_RUN) {
				run++;
				i++;
			}
			if (n == buffer.length) {
				char[] larger = new char[buffer.length * 2];
				System.arraycopy(buffer, 0, larger, 0, n);
				buffer = larger;
			}
			buffer[n++] = (char) run;
			// The kind toggles even after a zero count, which keeps residue counts at even places
			// from the start.
			residues = !residues;
		}
		char[] result = new char[n];
		System.arraycopy(buffer, 0, result, 0, n);
		return result;
	}

	/**
	 * @return a copy of the packed data
	 */
	public static Object clone(Object data) {
		return ((char[]) data).clone();
	}

	/**
	 * @param data the packed data; its records start at offset
	 * @param length the aligned length
	 * @return the sequence position at the aligned position, ~n at a gap preceded by n residues
	 */
	public static int getSequencePosition(char[] data, int length, int offset, int alignedPosition) {
		if (alignedPosition < 0 || alignedPosition >= length) {
			throw new IndexOutOfBoundsException("" + alignedPosition + "" + (length - 1));
		}
		int aligned = 0;
		int sequence = 0;
		boolean residues = true;
		// Counts at even distance from offset are residues and those at odd distance are gaps. For
		// example, with {3, 2, 4}, aligned position 4 is a gap after 3 residues and gives ~3 = -4,
		// while aligned position 6 gives 3 + (6 - 5) = 4.
		for (int k = offset; k < data.length; k++) {
			int run = data[k];
			if (alignedPosition < aligned + run) {
				return residues ? sequence + (alignedPosition - aligned) : ~sequence;
			}
			aligned += run;
			if (residues) {
				sequence += run;
			}
			residues = !residues;
		}
		// Positions past the last count are taken as gaps after all the residues.
		return ~sequence;
	}

	/**
	 * @return for each of the lengthWithGaps aligned positions from alignedOffset, true at a residue
	 */
	public static boolean[] getResidues(char[] data, int length, int offset, int alignedOffset, int lengthWithGaps) {
		// Unpacks the whole sequence whatever the range asked for. A range past the length makes
		// arraycopy throw an IndexOutOfBoundsException.
		boolean[] all = unpack(data, length, offset);
		boolean[] result = new boolean[lengthWithGaps];
		System.arraycopy(all, alignedOffset, result, 0, lengthWithGaps);
		return result;
	}

	private static boolean[] unpack(char[] data, int length, int offset) {
		boolean[] bits = new boolean[length];
		int aligned = 0;
		boolean residues = true;
		// Counts beyond the aligned length are cut off, and positions that no count reaches stay
		// false, that is, gaps.
		for (int k = offset; k < data.length && aligned < length; k++) {
			int end = Math.min(length, aligned + data[k]);
			if (residues) {
				for (int i = aligned; i < end; i++) {
					bits[i] = true;
				}
			}
			aligned = end;
			residues = !residues;
		}
		return bits;
	}

	/**
	 * @return the counts of residues and gaps in turn, starting with residues
	 */
	public static IntegerIterator getAlternatingResidueGapCountIterator(final char[] data) {
		return new IntegerIterator() {
			private int k = 0;

			public int next() {
				if (k >= data.length) {
					throw new NoSuchElementException();
				}
				return data[k++];
			}

			public boolean hasNext() {
				return k < data.length;
			}
		};
	}

	/**
	 * @return an iterator over the sequence positions of the aligned positions 0 .. length - 1
	 */
	public static MovableIntegerIterator getSequencePositionIterator(final char[] data, final int length, final int offset) {
		return new MovableIntegerIterator() {
			private int position;
			/* the run holding position: its index, its first aligned position and the residues before it */
			private int runIndex = offset;
			private int runStart;
			private int residuesBefore;

			public void moveTo(int newPosition) {
				// Moving back before the current run restarts the scan from the first count.
				// Moving forward keeps the state, and next() walks on from there.
				if (newPosition < runStart) {
					runIndex = offset;
					runStart = 0;
					residuesBefore = 0;
				}
				position = newPosition;
			}

			public int getPosition() {
				return position;
			}

			public boolean hasNext() {
				return position < length;
			}

			public int next() {
				if (position >= length) {
					throw new NoSuchElementException();
				}
				// Skips every run that ends at or before the position. Zero counts are skipped
				// too, since they end where they start.
				while (runIndex < data.length && position >= runStart + data[runIndex]) {
					runStart += data[runIndex];
					if ((runIndex - offset) % 2 == 0) {
						residuesBefore += data[runIndex];
					}
					runIndex++;
				}
				// Whether a run holds residues depends on its parity counted from offset. Past the
				// last count the position is a gap.
				boolean residue = runIndex < data.length && (runIndex - offset) % 2 == 0;
				int result = residue ? residuesBefore + (position - runStart) : ~residuesBefore;
				position++;
				return result;
			}
		};
	}

	/**
	 * Replaces the count aligned positions from start with the given ones.
	 * @return the new packed data and the change of the aligned length
	 */
	public static ReplaceResult replacePositions(char[] data, int length, int offset, int start, int count, boolean[] newBools) {
		if (start < 0 || count < 0 || start + count > length) {
			throw new IndexOutOfBoundsException("" + count + "" + start + "" + length);
		}
		// The whole sequence is unpacked, spliced and packed again. For example, length 10 with
		// start 2, count 3 and 5 new positions gives 12 positions and a length change of +2.
		boolean[] old = unpack(data, length, offset);
		boolean[] bits = new boolean[length - count + newBools.length];
		System.arraycopy(old, 0, bits, 0, start);
		System.arraycopy(newBools, 0, bits, start, newBools.length);
		System.arraycopy(old, start + count, bits, start + newBools.length, length - start - count);
		char[] packed = pack(bits, 0, bits.length);
		// The chars before offset are copied unchanged ahead of the new counts.
		char[] newChars = new char[offset + packed.length];
		System.arraycopy(data, 0, newChars, 0, offset);
		System.arraycopy(packed, 0, newChars, offset, packed.length);
		return new ReplaceResult(sharedWith(data, newChars), newBools.length - count);
	}

	/**
	 * @return a wrapper of newChars that shares the leading and trailing chars it has in common with
	 *         oldChars, so that an undo needs to keep only the chars that differ
	 */
	private static CharArrayWrapper sharedWith(char[] oldChars, char[] newChars) {
		// The suffix is limited to what the prefix leaves over, so the two never overlap in either
		// array. For example, old {5, 2, 3} and new {5, 1, 3} give prefix 1, suffix 1 and middle
		// {1}.
		int max = Math.min(oldChars.length, newChars.length);
		int prefix = 0;
		while (prefix < max && oldChars[prefix] == newChars[prefix]) {
			prefix++;
		}
		int suffix = 0;
		while (suffix < max - prefix
				&& oldChars[oldChars.length - 1 - suffix] == newChars[newChars.length - 1 - suffix]) {
			suffix++;
		}
		// When the arrays are equal the old array is wrapped as it is, with no middle part.
		if (prefix == oldChars.length && prefix == newChars.length) {
			return new SimpleCharArrayWrapper(oldChars);
		}
		char[] middle = new char[newChars.length - prefix - suffix];
		System.arraycopy(newChars, prefix, middle, 0, middle.length);
		CharArrayWrapper old = new SimpleCharArrayWrapper(oldChars);
		return new CompoundCharArrayWrapper(new SubCharArrayWrapper(old, 0, prefix),
				new CompoundCharArrayWrapper(new SimpleCharArrayWrapper(middle),
						new SubCharArrayWrapper(old, oldChars.length - suffix, oldChars.length)));
	}

	/**
	 * Checks packed data against the sequence it aligns.
	 * @param data the packed data, a char[] whose records start at offset
	 * @param sequenceLength the number of residues of the sequence
	 * @throws IllegalStateException if the data hold more residues than that; a clipped read's data hold fewer
	 */
	public static void validate(Object data, int offset, int sequenceLength) {
		char[] chars = (char[]) data;
		long residues = 0;
		// Residue counts are those at even distance from offset. The sum is kept in a long so that
		// many large counts cannot overflow it.
		for (int k = offset; k < chars.length; k += 2) {
			residues += chars[k];
		}
		// Only an excess of residues throws; fewer than sequenceLength passes.
		if (residues > sequenceLength) {
			throw new IllegalStateException("" + residues + "" + sequenceLength);
		}
	}
}
