package com.zalvevio.api.base.util.primitive.chars;

import com.zalvevio.api.base.util.iterator.CharIterator;
import com.zalvevio.api.base.util.primitive.PrimitiveCollection;

/**
 * A collection that has items as objects of type Character, internally
 * represented as primitives of type char.
 *
 */
public interface CharCollection extends PrimitiveCollection<Character, char[]> {

	public CharIterator iterator();

	/**
	 * Single-char operations take and return primitives, so callers avoid boxing each value into a
	 * Character.
	 */
	public boolean contains(char b);
	public boolean add(char b);
	public boolean remove(char b);

	/**
	 * Bulk operations take another CharCollection rather than a Collection of boxed Characters.
	 */
	public boolean containsAll(CharCollection s);
	public boolean addAll(CharCollection s);
	public boolean retainAll(CharCollection s);
	public boolean removeAll(CharCollection s);
}
