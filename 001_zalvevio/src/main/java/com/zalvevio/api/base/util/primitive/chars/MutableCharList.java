/*
 * Growable char list kept as a backing array plus a size count; slots from size up to array.length
 * are spare capacity. addRange opens a gap of nbr slots at an index by shifting the tail right,
 * after growing the array if needed. removeRange closes a gap by shifting the tail left. A new gap
 * keeps whatever chars the array already held there.
 */
package com.zalvevio.api.base.util.primitive.chars;

import com.zalvevio.api.base.util.ArrayTools;
import com.zalvevio.api.base.util.iterator.CharIterator;

import java.util.Collection;
import java.util.Iterator;

/**
 * Mutable implementation of {@link CharList} with the same contract as that of
 * {@link java.util.ArrayList}.
 *
 */
final class MutableCharList extends AbstractCharList
		implements CharList, CharArrayAccess  {

	private char[] array;
	private int size;

	public MutableCharList() {
		array = new char[10];
	}
	public MutableCharList(char b) {
		array = new char[11];
		array[0] = b;
		size = 1;
	}
	public MutableCharList(char[] b) {
		size = b.length;
		// Capacity is size*110/100, computed in long to avoid int overflow. For example, 20 chars
		// give 22 slots, but 5 chars give exactly 5.
		array = new char[(int) Math.min((long)size*110/100, Integer.MAX_VALUE)];
		System.arraycopy(b, 0, array, 0, b.length);
	}
	public MutableCharList(CharCollection c) {
		this.size = c.size();
		array = new char[(int) Math.min((long)size*110/100, Integer.MAX_VALUE)];
		CharIterator iter = c.iterator();
		for (int i = 0; i < size; i++) {
			array[i] = iter.next();
		}
	}
	public MutableCharList(Collection<Character> c) {
		this.size = c.size();
		array = new char[(int) Math.min((long)size*110/100, Integer.MAX_VALUE)];
		Iterator<Character> iter = c.iterator();
		for (int i = 0; i < size; i++) {
			array[i] = iter.next();
		}
	}

	@Override
	public char[] array() {
		return array;
	}

	@Override
	protected void removeRange(int i, int nbr) {
		if (nbr == 0) return;
		// When the removed range reaches the end, nothing follows it to shift; only size shrinks.
		if (i+nbr < size) {
			System.arraycopy(array, i+nbr, array, i, size-(i+nbr));
		}
		size -= nbr;
	}

	@Override
	protected void addRange(int i, int nbr) {
		if (nbr == 0) return;
		ensureCapacity(size + nbr);
		if (i < size) {
			System.arraycopy(array, i, array, i+nbr, size-i);
		}
		size += nbr;
	}

	@Override
	protected char fastGet(int i) {
		return array[i];
	}

	@Override
	protected void fastSet(int i, char b) {
		array[i] = b;
	}

	@Override
	public char[] toArray() {
		return ArrayTools.getSubArray(array, 0, size);
	}

	@Override
	public int size() {
		return size;
	}

	private void ensureCapacity(int size) {
		if (array.length >= size) return;
		// Grows to the larger of the request and length*3/2+1. For example, length 10 needing 11
		// becomes 16.
		array = ArrayTools.newLength(array, Math.max(size, array.length * 3/2 + 1));
	}
}
