/*
 * Keeps a map from keys to sets of values and offers set operations addressed by key, so callers
 * never deal with missing entries themselves. Reads return read-only views or empty results for
 * absent keys and never add entries. Only add and addAll create a key's set, lazily through
 * getModifiable. Removals can leave empty sets behind, which normalize clears.
 */
package com.zalvevio.api.base.util;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * This is a convenience class for manipulating maps from some {@code L}s to (normally small) collections of {@code T}s
 *
 */
public final class MapOfSets<L,T> implements Iterable<Map.Entry<L, Set<T>>> {
	public static <L, T> MapOfSets<L, T> createEmpty() {
		return new MapOfSets<L, T>(new LinkedHashMap<L, Set<T>>());
	}
	
	/**
	 * The given map is stored as is, not copied, so the caller and this object read and change the
	 * same map.
	 */
	public static <L, T> MapOfSets<L, T> createWrapping(Map<L, Set<T>> map) {
		return new MapOfSets<L, T>(map);
	}
	
	private final Map<L, Set<T>> map;
	
	private MapOfSets(Map<L, Set<T>> map) {
		this.map = map;
	}
	
	public void clear() {
		this.map.clear();
	}
	
	// Drops keys whose value set is null or empty
	public void normalize() {
		for (Iterator<Map.Entry<L, Set<T>>> entries = this.map.entrySet().iterator(); entries.hasNext();) {
			final Set<T> values = entries.next().getValue();
			if (Null.isEmpty(values)) entries.remove();
		}
	}
	
	/**
	 * An absent key gives an empty set rather than null. A present set comes back as a read-only
	 * view that still follows later changes to that set.
	 */
	public Set<T> get(L key) {
		final Set<T> s = this.map.get(key);
		return s != null
			? Collections.unmodifiableSet(s)
			: Collections.<T>emptySet();
	}

	/**
	 * The view is taken before the entry is removed, so it keeps showing the contents of the
	 * removed set.
	 */
	public Set<T> remove(L key) {
		final Set<T> removed = get(key);
		this.map.remove(key);
		return removed;
	}
	
	/**
	 * The caller's set instance is stored directly, so later add or remove calls for this key
	 * change that same set in place.
	 */
	public Set<T> put(L key, Set<T> values) {
		final Set<T> oldValues = get(key);
		this.map.put(key, values);
		return oldValues;
	}
	
	public Map<L, Set<T>> asMap() {
		return this.map;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Iterator<Map.Entry<L, Set<T>>> iterator() {
		return this.map.entrySet().iterator();
	}
	
	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (! (o instanceof MapOfSets)) return false;
		final MapOfSets<?,?> cmp = (MapOfSets<?,?>) o;
		return this.map.equals(cmp.map);
	}
	
	@Override
	public int hashCode() {
		return this.map.hashCode();
	}

	@Override
	public String toString() {
		return this.map.toString();
	}

	public int size(L entityId) {
		final Set<T> c = this.map.get(entityId);
		return c != null
			? c.size()
			: 0;
	}
	
	public boolean isEmpty(L entityId) {
		final Set<T> c = this.map.get(entityId);
		return c != null
			? c.isEmpty()
			: true;
	}
	
	public boolean contains(L entityId, Object id) {
		final Set<T> c = this.map.get(entityId);
		return c != null
			? c.contains(id)
			: false;
	}
	
	public Iterator<T> iterator(L entityId) {
		final Set<T> c = this.map.get(entityId);
		return c != null
			? c.iterator()
			: IteratorTools.<T>getEmptyIterator();
	}
	
	public Object[] toArray(L entityId) {
		final Set<T> c = this.map.get(entityId);
		return c!= null
			? c.toArray()
			: ArrayTools.NO_OBJECTS;
	}
	
	/**
	 * With no set for the key, this acts like toArray on an empty collection: it returns the
	 * caller's array and sets its first slot to null when the array has room.
	 */
	@SuppressWarnings("unchecked")
	public <I> I[] toArray(L entityId, I[] a) {
		final Set<T> c = this.map.get(entityId);
		if (c != null) {
			return c.toArray(a);
		} else if (0 < a.length) {
			a[0] = null;
			return a;
		}
		return a;
	}

	public boolean add(L entityId, T id) {
		return getModifiable(entityId).add(id);
	}

	public boolean remove(L entityId, T id) {
		final Set<T> m = this.map.get(entityId);
		return m != null
			? m.remove(id)
			: false;
	}

	/**
	 * An absent key counts as an empty set, so the result is true only when c is empty.
	 */
	public boolean containsAll(L entityId, Collection<?> c) {
		final Set<T> m = this.map.get(entityId);
		return m != null
			? m.containsAll(c)
			: c.isEmpty();
	}

	/**
	 * An empty c returns false before getModifiable is reached, so no empty set is created for a
	 * new key.
	 */
	public boolean addAll(L entityId, Collection<? extends T> c) {
		return !c.isEmpty()
			? getModifiable(entityId).addAll(c)
			: false;
	}

	public boolean removeAll(L entityId, Collection<?> c) {
		final Set<T> m = this.map.get(entityId);
		return m != null
			? m.removeAll(c)
			: false;
	}

	public boolean retainAll(L entityId, Collection<?> c) {
		final Set<T> m = this.map.get(entityId);
		return m != null
			? m.retainAll(c)
			: false;
	}

	public void clear(L entityId) {
		final Set<T> m = this.map.get(entityId);
		if (m != null) m.clear();
	}
	
	public String toString(L entityId) {
		return get(entityId).toString();
	}
	
	public boolean equals(L entityId, Object o) {
		return get(entityId).equals(o);
	}
	
	public int hashCode(L entityId) {
		return get(entityId).hashCode();
	}
	
	/**
	 * Creates and stores a set on first use. Capacity 1 suits the usually small sets, and
	 * LinkedHashSet keeps insertion order.
	 */
	private Set<T> getModifiable(L entityId) {
		Set<T> m = this.map.get(entityId);
		if (m == null) {
			m = new LinkedHashSet<T>(1);
			this.map.put(entityId, m);
		}
		return m;
	}
	
}
