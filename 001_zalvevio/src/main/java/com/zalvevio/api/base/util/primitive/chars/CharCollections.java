/*
 * Static factories that build mutable and immutable char sets and lists from nothing, one char, a
 * varargs array, a CharCollection or a boxed Collection. The immutable factories return the shared
 * EMPTY_SET or EMPTY_LIST when the input is empty, so callers can receive the same instance
 * repeatedly. Each mutable factory call creates a new object. Sets keep first-insertion order
 * through a LinkedHashSet, while lists are array-backed.
 */
package com.zalvevio.api.base.util.primitive.chars;

import java.util.Collection;

/**
 * Primitive lists and sets of char values.
 *
 */
public final class CharCollections {

	private CharCollections() {
		// Prevent instantiation
	}

	public static final CharSet EMPTY_SET = ImmutableCharSet.EMPTY;
	public static final CharList EMPTY_LIST = ImmutableCharList.EMPTY;

	public static CharSet mutableSetOf() {
		return new MutableCharSet();
	}
	public static CharSet mutableSetOf(char b) {
		return new MutableCharSet(b);
	}
	/**
	 * An empty varargs call still gives a new, modifiable empty set, not EMPTY_SET.
	 */
	public static CharSet mutableSetOf(char... b) {
		return new MutableCharSet(b);
	}
	public static CharSet mutableSetOf(CharCollection c) {
		return new MutableCharSet(c);
	}
	public static CharSet mutableSetOf(Collection<Character> c) {
		return new MutableCharSet(c);
	}

	public static CharSet immutableSetOf() {
		return EMPTY_SET;
	}
	public static CharSet immutableSetOf(char b) {
		return new ImmutableCharSet(b);
	}
	public static CharSet immutableSetOf(char... b) {
		if (b.length == 0) {
			return EMPTY_SET;
		}
		return new ImmutableCharSet(b);
	}
	public static CharSet immutableSetOf(CharCollection c) {
		if (c.isEmpty()) {
			return EMPTY_SET;
		}
		return new ImmutableCharSet(c);
	}

	public static CharSet immutableSetOf(Collection<Character> c) {
		if (c.isEmpty()) {
			return EMPTY_SET;
		}
		return new ImmutableCharSet(c);
	}

	public static CharList mutableListOf() {
		return new MutableCharList();
	}
	public static CharList mutableListOf(char b) {
		return new MutableCharList(b);
	}
	public static CharList mutableListOf(char... b) {
		return new MutableCharList(b);
	}
	public static CharList mutableListOf(Collection<Character> c) {
		return new MutableCharList(c);
	}
	public static CharList mutableListOf(CharCollection c) {
		return new MutableCharList(c);
	}

	public static CharList immutableListOf() {
		return EMPTY_LIST;
	}
	public static CharList immutableListOf(char b) {
		return new ImmutableCharList(b);
	}
	public static CharList immutableListOf(char... b) {
		if (b.length == 0) {
			return EMPTY_LIST;
		}
		// Passing copy=true clones the array, so later writes to the caller's array do not show in
		// the list.
		return new ImmutableCharList(b, true);
	}
	/**
	 * Shares the caller's array without copying: writes made to that array after this call are
	 * visible through the returned list.
	 */
	public static CharList immutableListWrapping(char[] b) {
		return new ImmutableCharList(b, false);
	}
	public static CharList immutableListOf(Collection<Character> c) {
		if (c.isEmpty()) {
			return EMPTY_LIST;
		}
		return new ImmutableCharList(c);
	}
	public static CharList immutableListOf(CharCollection c) {
		if (c.isEmpty()) {
			return EMPTY_LIST;
		}
		return new ImmutableCharList(c);
	}

}
