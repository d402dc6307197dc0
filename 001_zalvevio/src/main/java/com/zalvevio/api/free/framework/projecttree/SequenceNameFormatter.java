package com.zalvevio.api.free.framework.projecttree;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * A way of naming sequences in lists and views (by name, accession,
 * species, ...), chosen by the user in the name preferences. The pattern of
 * the formatter names the fields that make up the name of a sequence:
 * <code>{name}</code>, <code>{accession}</code>, <code>{species}</code> (the
 * latin name) and <code>{commonname}</code>, with any text between them.
 */
public class SequenceNameFormatter {

	private final String formatterName;
	private final String pattern;

	/**
	 * @param formatterName the name of the formatter, shown to the user
	 * @param pattern the pattern of the sequence names, naming the fields of
	 *            the sequence that make up the name
	 */
	public SequenceNameFormatter(String formatterName, String pattern) {
		this.formatterName = formatterName;
		this.pattern = pattern;
	}

	public String getFormatterName() {
		return formatterName;
	}

	/**
	 * @return the name of the sequence as the pattern makes it; the name of
	 *         the sequence when the pattern is empty or gives an empty name
	 */
	public String getName(Sequence sequence) {
		if (pattern == null || pattern.length() == 0) {
			return sequence.getName();
		}
		// Fields missing on the sequence become empty text, and the replacements run in order.
		// E.g. "{name} ({species})" for a sequence named abc with no latin name gives "abc ()". A
		// value that holds a later placeholder is replaced in turn.
		String name = pattern.replace("{name}", text(sequence.getName()))
				.replace("{accession}", text(sequence.getAccession()))
				.replace("{species}", text(sequence.getLatinName()))
				.replace("{commonname}", text(sequence.getCommonName())).trim();
		// Only the ends are trimmed, so text around empty fields stays. A result of only spaces
		// falls back to the name.
		return name.length() == 0 ? sequence.getName() : name;
	}

	private static String text(String value) {
		return value == null ? "" : value;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof SequenceNameFormatter)) {
			return false;
		}
		SequenceNameFormatter o = (SequenceNameFormatter) other;
		return eq(formatterName, o.formatterName) && eq(pattern, o.pattern);
	}

	@Override
	public int hashCode() {
		// Uses the same two fields as equals, with null equal to null, so equal formatters hash
		// alike.
		return (formatterName == null ? 0 : formatterName.hashCode()) * 31
				+ (pattern == null ? 0 : pattern.hashCode());
	}

	@Override
	public String toString() {
		return formatterName;
	}

	private static boolean eq(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
