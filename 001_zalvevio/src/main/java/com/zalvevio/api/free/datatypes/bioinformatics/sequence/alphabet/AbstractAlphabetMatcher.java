/*
 * Searches a sequence for successive occurrences of a pattern, each search starting one position
 * past the previous match. Subclasses supply symbols through fillBuffer, which sets buffer, offset
 * and count, and the matcher runs pattern.kmpSearch over that window. When no further match is
 * found and wrapping is allowed, the end of the sequence is joined with its start to catch matches
 * that span the boundary. After any failed search, find keeps returning false.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet;

import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.base.util.ArrayTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

/**
 * Matching symbols from an {@code Alphabet} against an {@code AlphabetPattern} object.
 */
abstract class AbstractAlphabetMatcher implements AlphabetMatcher {
	/**
	 * Window filled by fillBuffer: buffer[offset] holds the symbol at the requested sequence
	 * position, followed by count symbols in all.
	 */
	byte[] buffer;
	int offset;
	int count;
	private final AlphabetPattern pattern;
	private final int sequenceLength;
	private final int patternLength;
	private final boolean allowWrapping;
	/**
	 * Start of the last match; -1 before the first find, so the first search begins at 0.
	 */
	private int position = -1;
	private Region.Strand strand;
	/**
	 * Set by every failed search so later find calls return false without searching again.
	 */
	private boolean done;
	private static final String[] STRINGS = { decode(""), decode("") };

	// Strings are stored XOR-encoded with a repeating five-value key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 12;
					break;
				case 1:
					key = 125;
					break;
				case 2:
					key = 123;
					break;
				case 3:
					key = 61;
					break;
				default:
					key = 21;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	AbstractAlphabetMatcher(
			AlphabetPattern pattern,
			int sequenceLength,
			boolean allowWrapping)
	{
		this.pattern = pattern;
		this.sequenceLength = sequenceLength;
		this.patternLength = pattern.length();
		this.allowWrapping = allowWrapping;
	}

	@Override
	public final AlphabetPattern pattern() {
		return pattern;
	}

	@Override
	public boolean allowWrapping() {
		return allowWrapping;
	}

	@Override
	public int position() {
		return position;
	}

	@Override
	public Region.Strand strand() {
		return strand;
	}


	@Override
	public String toString() {
		return STRINGS[0] + pattern + STRINGS[1] + allowWrapping + STRINGS[1] + sequenceLength + STRINGS[1] + position;
	}

	@Override
	public final boolean find() {
		if(done) {
			return false;
		}
		if(sequenceLength < patternLength) {
			done = true;
			return false;
		}
		// Starting one past the last match lets overlapping matches be found: a match at 4 makes
		// the next search start at 5.
		int ignore = position + 1;
		if(sequenceLength < ignore) {
			done = true;
			return false;
		}
		Pair<Integer, Region.Strand> m = find(ignore);
		if(m == null) {
			if(allowWrapping && ignore < sequenceLength) {
				Pair<Integer, Region.Strand> wrapped = findWrapped(ignore);
				if(wrapped != null) {
					position = wrapped.left();
					strand = wrapped.right();
					return true;
				}
			}
			done = true;
			return false;
		}
		position = m.left();
		strand = m.right();
		return true;
	}

	// Searches the end of the sequence joined with its start, for circular sequences.
	private Pair<Integer, Region.Strand> findWrapped(int ignore) {
		// Only the last patternLength - 1 positions can start a match that crosses the end; with
		// length 10, pattern 4 and ignore 2, the buffer holds symbols 7..9 followed by 0..2.
		ignore = Math.max(ignore, sequenceLength - (patternLength - 1));
		byte[] buffer = ArrayTools.concatenate(getSymbols(ignore, sequenceLength), getSymbols(0, patternLength - 1));
		Pair<Integer, Region.Strand> m = pattern.kmpSearch(buffer, 0, buffer.length);
		if(m == null) {
			return null;
		}
		// A buffer index below sequenceLength - ignore maps back to ignore + index, so index 1
		// with ignore 7 gives 8.
		int 	position = m.left() < sequenceLength - ignore ? ignore + m.left() : m.left();
		return Pair.of(position, m.right());
	}

	private Pair<Integer, Region.Strand> find(int ignore) {
		if(sequenceLength - patternLength < ignore) return null;
		// An empty pattern matches at once at the start position, on the pattern's own strand.
		if(patternLength == 0) {
			return Pair.of(ignore, pattern.strand());
		}
		// Stepping by count - patternLength + 1 makes each window overlap the last patternLength -
		// 1 symbols of the previous one, so matches across window edges are still seen.
		for(int i = ignore; i <= sequenceLength - patternLength; i += count - patternLength + 1) {
			fillBuffer(i, sequenceLength, patternLength);
			Pair<Integer, Region.Strand> m = pattern.kmpSearch(buffer, offset, offset + count);
			if(m != null) {
				// Subtracting offset turns the buffer index into a distance from i, the window's
				// sequence position.
				return Pair.of(i + m.left() - offset, m.right());
			}
		}
		return null;
	}

	private byte[] getSymbols(int from, int to) {
		byte[] array = new byte[to - from];
		int position = from;
		while(position < to) {
			// A minimum length of 1 lets the subclass return any non-empty chunk; the loop copies
			// chunks until it reaches to.
			fillBuffer(position, to, 1);
			System.arraycopy(buffer, offset, array, position - from, count);
			position += count;
		}
		return array;
	}

	/**
	 * Fill the buffer from the specified sequence position, setting {@code buffer},
	 * {@code offset} and {@code count}
	 */
	protected abstract void fillBuffer(int from, int to, int minLength);
}
