package com.zalvevio.api.base.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This is a convenience class for manipulating maps from some {@code L}s to lists of {@code T}s
 *
 */
public final class MapOfLists<L,T> implements Iterable<Map.Entry<L, List<T>>> {

	/**
	 * Backed by a LinkedHashMap, so keys iterate in insertion order.
	 */
	public static <L, T> MapOfLists<L, T> createEmpty() {
		return new MapOfLists<L, T>(new LinkedHashMap<L, List<T>>());
	}

	/**
	 * The given map is used directly, not copied; later changes through either side are visible to
	 * the other.
	 */
	public static <L, T> MapOfLists<L, T> createWrapping(Map<L, List<T>> map) {
		return new MapOfLists<L, T>(map);
	}

	private final Map<L, List<T>> map;

	private MapOfLists(Map<L, List<T>> map) {
		this.map = map;
	}

	/**
	 * The empty list is stored on first use, so add and addAll register the key even when addAll
	 * is given no values.
	 */
	private List<T> listFor(L key) {
		List<T> list = this.map.get(key);
		if (list == null) {
			list = new ArrayList<T>();
			this.map.put(key, list);
		}
		return list;
	}

	/**
	 * Appends the value to the list of the key.
	 */
	public void add(L key, T value) {
		listFor(key).add(value);
	}

	/**
	 * Appends the values to the list of the key.
	 */
	public void addAll(L key, Collection<? extends T> values) {
		listFor(key).addAll(values);
	}

	/**
	 * Returns a read-only view, never null; a missing key yields the shared empty list.
	 */
	public List<T> get(L key) {
		// Unlike add, this never creates a key. The view reflects later additions to an existing
		// list.
		final List<T> l = this.map.get(key);
		return l != null
			? Collections.unmodifiableList(l)
			: Collections.<T>emptyList();
	}

	/**
	 * Exposes the live backing map; changes made through it bypass every helper here.
	 */
	public Map<L, List<T>> asMap() {
		return this.map;
	}

	@Override
	public Iterator<Map.Entry<L, List<T>>> iterator() {
		// Entries hold the live lists, and removing through this iterator removes the key from the
		// backing map.
		return this.map.entrySet().iterator();
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (! (o instanceof MapOfLists)) return false;
		// Equality follows the Map contract, so wrappers of a HashMap and a LinkedHashMap with
		// equal contents are equal; hashCode matches this.
		return this.map.equals(((MapOfLists<?,?>) o).map);
	}

	@Override
	public int hashCode() {
		return this.map.hashCode();
	}

	@Override
	public String toString() {
		return this.map.toString();
	}
}
