package com.zalvevio.api.base.util;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A wrapper class around a {@code Map<K1,Map<K2,V>>}.
 * @param <K1> a type of a key
 * @param <K2> another type of a key
 * @param <V> yet another type
 */
public final class MapOfMaps<K1,K2,V> {

	public static <K1,K2,V> MapOfMaps<K1,K2,V> createEmpty() { return new MapOfMaps<K1,K2,V>(new LinkedHashMap<K1,Map<K2,V>>()); }

	public static <K1,K2,V> MapOfMaps<K1,K2,V> createWrapping(Map<K1,Map<K2,V>> map) { return new MapOfMaps<K1,K2,V>(map); }

	private final Map<K1,Map<K2,V>> map;

	private MapOfMaps(Map<K1,Map<K2,V>> map) {
		this.map = map;
	}

	/** Removes all key-value mappings from this map. */
	public void clear() { map.clear(); }

	/** Removes all keys whose inner map is empty. */
	public void normalize() {
		Iterator<Map.Entry<K1,Map<K2,V>>> it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<K1,Map<K2,V>> entry = it.next();
			Map<K2,?> value = entry.getValue();
			if (Null.isEmpty(value))
				it.remove();
		}
	}

	/**
	 * Returns an unmodifiable version of the inner map associated with the given <code>key1</code> in this map of maps;
	 * returns an unmodifiable empty {@code Map<K,V>} if no such was found.
	 */
	public Map<K2,V> get(K1 key1) {
		Map<K2,V> subMap = map.get(key1);
		if (null == subMap)
			return Collections.emptyMap();
		return Collections.unmodifiableMap(subMap);
	}

	/**
	 * Removes the submap associated with the given <code>key1</code> in this map of maps, if present, and returns an
	 * unmodifiable version of it, or an empty map.
	 */
	public Map<K2,V> remove(K1 key1) {
		Map<K2,V> map = get(key1);
		this.map.remove(key1);
		return map;
	}

	/**
	 * Associates the specified {@code Map<K2,V>} value with the specified {@code key}; returns an unmodifiable version of
	 * the previously associated value, or an empty map.
	 */
	public Map<K2,V> put(K1 key1, Map<K2,V> subMap) {
		Map<K2,V> old = get(key1);
		map.put(key1, subMap);
		return old;
	}


	/** @see Map#size() */
	public int size(K1 key1) { return get(key1).size(); }

	/** @see Map#isEmpty() */
	public boolean isEmpty(K1 key1) { return get(key1).isEmpty(); }

	/** @see Map#containsKey(Object) */
	public boolean containsKey(K1 key1, Object key2) { return get(key1).containsKey(key2); }

	/** @see Map#containsValue(Object) */
	public boolean containsValue(K1 key1, Object value) { return get(key1).containsValue(value); }

	/** @see Map#get(Object) */
	public V get(K1 key1, Object key2) { return get(key1).get(key2); }

	/** @see Map#put(Object, Object) */
	public V put(K1 key1, K2 key2, V value) { return getModifiable(key1).put(key2, value); }

	/** @see Map#remove(Object) */
	public V remove(K1 key1, Object key2) {
		Map<K2,V> map = this.map.get(key1);
		if (null == map)
			return null;
		return map.remove(key2);
	}

	/** @see Map#putAll(Map) */
	public void putAll(K1 key1, Map<? extends K2,? extends V> map) {
		if ((! map.isEmpty())) {
			getModifiable(key1).putAll(map);
		}
	}

	/** @see Map#clear() */
	public void clear(K1 key1) {
		Map<K2,V> map = this.map.get(key1);
		if (null != map)
			map.clear();
	}

	/** @see Map#keySet() */
	public Set<K2> keySet(K1 key1) {
		Map<K2,V> map = this.map.get(key1);
		if (null == map)
			return Collections.emptySet();
		return map.keySet();
	}

	/** @see Map#values() */
	public Collection<V> values(K1 key1) {
		Map<K2,V> map = this.map.get(key1);
		if (null == map)
			return Collections.emptySet();
		return map.values();
	}

	/** @see Map#entrySet() */
	public Set<Map.Entry<K2,V>> entrySet(K1 key1) {
		Map<K2,V> map = this.map.get(key1);
		if (null == map)
			return Collections.emptySet();
		return map.entrySet();
	}

	/** @see Map#toString() */
	public String toString(K1 key1) { return get(key1).toString(); }

	/** @see Map#equals(Object) */
	public boolean equals(K1 key1, Object object) { return get(key1).equals(object); }

	/** @see Map#hashCode() */
	public int hashCode(K1 key1) { return get(key1).hashCode(); }

	private Map<K2,V> getModifiable(K1 key1) {
		Map<K2,V> result = map.get(key1);
		if (null == result) {
			result = new LinkedHashMap<K2,V>(1);
			map.put(key1, result);
		}
		return result;
	}

	/**
	 * Returns the underlying Map object being wrapped by this wrapper object.
	 */
	public Map<K1,Map<K2,V>> asMap() { return map; }

	/**
	 * Returns an iterator over the key-value pairs in this map.
	 * @see Map#entrySet()
	 * @see Set#iterator()
	 */
	public Iterator<Map.Entry<K1,Map<K2,V>>> iterator() { return map.entrySet().iterator(); }

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (! (obj instanceof MapOfMaps)) {
			return false;
		}
		MapOfMaps<?,?,?> other_map_of_maps = (MapOfMaps<?,?,?>)obj;
		return this.map.equals(other_map_of_maps.map);
	}

	@Override
	public int hashCode() { return map.hashCode(); }

	@Override
	public String toString() { return map.toString(); }

}
