package com.zalvevio.api.free.framework.projecttree;

/**
 * A way of naming sequences in lists and views (by name, accession,
 * species, ...), chosen by the user in the name preferences.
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
