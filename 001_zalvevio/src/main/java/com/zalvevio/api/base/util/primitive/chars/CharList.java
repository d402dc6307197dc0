/*
 * Ordered CharCollection that adds index-based get, set, search, removal and insertion on top of
 * the plain collection operations, plus sub-lists and a MovableCharIterator for stepping through
 * elements.
 */
package com.zalvevio.api.base.util.primitive.chars;

import com.zalvevio.api.base.util.iterator.MovableCharIterator;
import com.zalvevio.api.base.util.primitive.PrimitiveList;

/**
 * List of chars. Mostly like a CharCollection, except ordered.
 *
 */
public interface CharList extends CharCollection, PrimitiveList<Character, char[]> {

	public MovableCharIterator iterator();

	public char get(int i);
	public char set(int i, char b);
	public int indexOf(char b);
	public int lastIndexOf(char b);
	public char removeAt(int i);
	public void add(int i, char b);
	public void addAll(int i, CharCollection bs);
	public CharList subList(int fromIndex, int toIndex);
}
