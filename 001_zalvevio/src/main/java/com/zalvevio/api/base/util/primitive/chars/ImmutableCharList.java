/*
 * Read-only CharList over a fixed char array whose length is the list size. Reads go through
 * fastGet. The write hooks removeRange, addRange and fastSet, along with sort, reverse and
 * permute, all throw UnsupportedOperationException, so any inherited mutation that reaches them
 * fails. hashCode and toString follow Arrays over the exact contents.
 */
package com.zalvevio.api.base.util.primitive.chars;

import com.zalvevio.api.base.math.permutation.Permutation;
import com.zalvevio.api.base.util.iterator.CharIterator;

import java.util.Arrays;
import java.util.Collection;

/**
 * An immutable {@link CharList} that just wraps a char array.
 *
 */
final class ImmutableCharList extends AbstractCharList implements CharList, CharArrayAccess {

	final static ImmutableCharList EMPTY = new ImmutableCharList();

	/**
	 * Returned as-is by array(); when built with copy=false it is the caller's array, so outside
	 * changes to it alter this list.
	 */
	final char[] array;

	ImmutableCharList() {
		array = new char[0];
	}

	ImmutableCharList(char b) {
		array = new char[] {b};
	}

	ImmutableCharList(char[] b, boolean copy) {
		array = copy ? b.clone() : b;
	}

	ImmutableCharList(Collection<Character> m) {
		array = new char[m.size()];
		int i = 0;
		for (Character c : m) {
			array[i++] = c;
		}
	}

	/**
	 * Reads exactly size() chars from the iterator, so the source must yield at least that many.
	 */
	ImmutableCharList(CharCollection s) {
		array = new char[s.size()];
		CharIterator iter = s.iterator();
		for (int i = 0; i < array.length; i++) {
			array[i] = iter.next();
		}
	}

	@Override
	public char[] array() {
		return array;
	}

	@Override
	protected char fastGet(int i) {
		return array[i];
	}

	@Override
	public int size() {
		return array.length;
	}

	@Override
	public char[] toArray() {
		// A clone, unlike array(), so callers cannot alter the list through it.
		return array.clone();
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(array);
	}

	@Override
	public String toString() {
		return Arrays.toString(array);
	}

	////////////////////////////////////////////////////////////////////////////////
	/// Unsupported operations

	@Override
	protected void removeRange(int index, int nbr) {
		throw new UnsupportedOperationException();
	}

	@Override
	protected void addRange(int index, int nbr) {
		throw new UnsupportedOperationException();
	}

	@Override
	protected void fastSet(int i, char b) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void sort() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void reverse() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void permute(Permutation p) {
		throw new UnsupportedOperationException();
	}
}
