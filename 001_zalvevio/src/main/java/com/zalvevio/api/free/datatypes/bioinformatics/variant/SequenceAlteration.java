/*
 * Holds the reference span from start to end that every concrete alteration shares, and leaves the
 * symbols, type, text form, matching and copying to subclasses. Checking goes through a static
 * validate that returns the error rather than throwing it. The constructor throws that error, and
 * isValid turns it into a boolean. Copies go through the final createObject into each subclass's
 * createObjectInner, which calls copyFields. Serialization moves start and end to and from a
 * SequenceAlterationValue, and toString builds its text from the coordinates, getType() and
 * getAlterationString().
 */
package com.zalvevio.api.free.datatypes.bioinformatics.variant;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.data.bioinformatics.variant.SequenceAlterationValue;

public abstract class SequenceAlteration {
	protected int start;
	protected int end;

	protected SequenceAlteration(int start, int end) {
		RuntimeException e1 = validate(start, end);
        boolean flag = SequenceAlteration.flag;
		if (flag)
			return;
		if (e1 != null) {
			throw e1;
		}
		this.start = start;
		this.end = end;
	}

	protected static boolean isValid(int start, int end) {
		if (flag)
			return (start & 1) != 0;
		return validate(start, end)==null;
	}

	/**
	 * An empty span is allowed: (7, 7) passes and (7, 6) is rejected.
	 */
	protected static RuntimeException validate(int start, int end) {
		if (end < start)
			return new IllegalArgumentException(strings[1] + end + strings[0] + start + "");
		return null;
	}
	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}
	public abstract String getAlterationString();

	/**
	 * A single DNA alphabet, loaded once at class initialization and used by every subclass to
	 * name its symbols.
	 */
	protected static final Alphabet alphabet = AlphabetTools.getDnaAlphabet();

	public abstract SequenceAlterationType getType();

	public abstract byte[] getReferenceSymbols();

	public abstract byte[] getAlternativeSymbols();

	public abstract boolean matches(SequenceAlteration other);

	/**
	 * The public copy entry point; each subclass decides which fields to carry over.
	 */
	public final SequenceAlteration createObject() {
		return createObjectInner();
	}

	protected abstract SequenceAlteration createObjectInner();

	/**
	 * Subclasses call this from createObjectInner before setting their own fields.
	 */
	protected void copyFields(SequenceAlteration result) {
		result.start = start;
		result.end = end;
	}

	/**
	 * Has no validation and is used by the copy and deserialization paths, which set the fields
	 * afterwards.
	 */
	protected SequenceAlteration() {
	}

	protected void writeReplaceSequenceAlteration(SequenceAlterationValue value) {
		value.start = start;
		value.end = end;
	}

	protected void restoreStateSequenceAlteration(
			SequenceAlterationValue value) {
		start = value.start;
		end = value.end;
	}

	@Override
	public String toString() {
		// Calls the abstract getType and getAlterationString, so subclass state must already be
		// set.
		return strings[2] + start
				+ strings[5] + end
				+ strings[4] + getType()
				+ strings[3] + getAlterationString() + "";
	}

	/**
	 * Returns true at the first negative byte. An empty array gives false.
	 */
	protected static boolean containsNonAlphabetSymbol(byte[] symbols) {
        boolean flag = SequenceAlteration.flag;
		int i = 0;
		while (i < symbols.length) {
            byte s = symbols[i];
            if (flag) return (s & 1) != 0;
            if (s < 0) return true;
            i++;
            if (flag) break;
        }
		return false;
	}
    /**
     * A public mutable static read by the constructors, the validators and matches; it is false
     * unless code sets it.
     */
    public static boolean flag = false;
	private static final String strings[];
	// Strings are stored XOR-obfuscated with a five-value repeating key
	static {
		String[] encrypted = { "", "", "", "", "", "" };
		strings = new String[encrypted.length];
		for (int i = 0; i < encrypted.length; i++) {
			char[] chars = encrypted[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int key;
				switch (j % 5) {
				case 0:
					key = 77;
					break;
				case 1:
					key = 7;
					break;
				case 2:
					key = 125;
					break;
				case 3:
					key = 62;
					break;
				default:
					key = 53;
					break;
				}
				chars[j] = (char) (chars[j] ^ key);
			}
			strings[i] = new String(chars).intern();
		}
	}
}
