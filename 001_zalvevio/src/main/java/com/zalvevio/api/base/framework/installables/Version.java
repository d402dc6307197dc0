package com.zalvevio.api.base.framework.installables;

import java.io.Serializable;

/**
 * The version of an installable, written as numbers separated by dots, e.g. "1.2.3". Versions are
 * compared number by number; a missing number counts as 0.
 */
public class Version implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int[] numbers;

	/**
	 * @param version the version, e.g. "1.2.3"
	 * @throws NumberFormatException if a part of the version is not a number
	 */
	public Version(String version) {
		// "1.2.3" gives [1, 2, 3]. A trailing dot is dropped by split, so "1.2." gives [1, 2].
		// "1..2" and "" throw NumberFormatException, and null throws NullPointerException.
		String[] parts = version.trim().split("\\.");
		numbers = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			numbers[i] = Integer.parseInt(parts[i].trim());
		}
	}

	private int number(int index) {
		return index < numbers.length ? numbers[index] : 0;
	}

	/**
	 * @param other another version
	 * @return true if this version is later than the other
	 */
	public boolean greaterThan(Version other) {
		// Missing numbers count as 0, so "1.2" and "1.2.0" are equal, and neither is greater than
		// the other.
		int length = Math.max(numbers.length, other.numbers.length);
		for (int i = 0; i < length; i++) {
			if (number(i) != other.number(i)) {
				return number(i) > other.number(i);
			}
		}
		return false;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// The parsed numbers are written back, so "01.2" prints as "1.2", while "1.2.0" keeps all
		// three parts.
		for (int i = 0; i < numbers.length; i++) {
			if (i > 0) {
				sb.append('.');
			}
			sb.append(numbers[i]);
		}
		return sb.toString();
	}
}
