package com.zalvevio.api.base.util;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MapOfLongCounts<K> implements Iterable<Map.Entry<K,Long>> {

	public static <K> MapOfLongCounts<K> createEmpty() { return new MapOfLongCounts<K>(new LinkedHashMap<K,Long>()); }

	public static <K> MapOfLongCounts<K> createWrapping(Map<K,Long> map) { return new MapOfLongCounts<K>(map); }

	public static <K> MapOfLongCounts<K> createUnmodifiableWrapping(MapOfLongCounts<K> counts) { return new MapOfLongCounts<K>(Collections.unmodifiableMap(counts.map)); }

	private final Map<K,Long> map;

	private MapOfLongCounts(Map<K,Long> map) {
		this.map = map;
	}

	/** Removes all keys with values that are (equivalent to) zero from the underlying map. */
	public void normalize() {
		Iterator<Map.Entry<K,Long>> it = this.iterator();
		while (it.hasNext()) {
			Map.Entry<K,Long> entry = it.next();
			Long value = entry.getValue();
			if (null == value || value == 0)
				it.remove();
		}
	}

	/** Removes all key-value mappings from this map. */
	public void clear() { map.clear(); }

	/**
	 * Returns the count/frequency associated with the given <code>key</code> in this {@code Map<K,Long>}; assumes
	 * <code>0</code> if no such is found.
	 */
	public long get(K key) {
		Long value = map.get(key);
		if (null == value)
			return 0;
		return value.longValue();
	}

	/**
	 * Associates the specified {@code long} value with the specified {@code key}.
	 * @return {@code this}
	 */
	public MapOfLongCounts<K> put(K key, long value) {
		if (0 == value)
			map.remove(key);
		else
			map.put(key, Long.valueOf(value));
		return this;
	}

	/**
	 * If the given {@code key}'s current value in the map is less than the given {@code value}, it is updated such it is
	 * associated with the given {@code value}.
	 * @return {@code this}
	 */
	public MapOfLongCounts<K> max(K key, long value) {
		return put(key,Math.max(get(key),value));
	}

	/**
	 * For all keys in the given {@code other} map, if the respective values are larger than the current values associated with
	 * the same keys in this map, then the latter values are updated such that these larger values are used.
	 * @return {@code this}
	 * @see #max(Object, long)
	 */
	public MapOfLongCounts<K> max(MapOfLongCounts<? extends K> other) {
		for (Map.Entry<? extends K,Long> entry : other) {
			max(entry.getKey(),entry.getValue()); }
		return this;
	}

	/**
	 * Increments the value associated with the given {@code key} by the given {@code value}.
	 * @return {@code this}
	 */
	public MapOfLongCounts<K> add(K key, long value) { return put(key,get(key)+value); }

	/**
	 * For each key in the given {@code other} map, increments the value associated with that key in this map by its value
	 * in the {@code other} map.
	 * @return {@code this}
	 * @see #add(Object, long)
	 */
	public MapOfLongCounts<K> add(MapOfLongCounts<? extends K> other) { for (Map.Entry<? extends K,Long> entry : other) { add(entry.getKey(), entry.getValue()); } return this;	}

	/**
	 * For each key in the given {@code other} map, increments the value associated with that key in this map by
	 * the product of the given {@code factor} and its value in the {@code other} map.
	 * @return {@code this}
	 * @see #add(Object, long)
	 */
	public MapOfLongCounts<K> add(long factor, MapOfLongCounts<? extends K> other) {
		for (Map.Entry<? extends K,Long> entry : other) {
			add(entry.getKey(), factor*entry.getValue());
		}
		return this;
	}

	/**
	 * Decrements the value associated with the given {@code key} by the given {@code value}.
	 * @return {@code this}
	 */
	public MapOfLongCounts<K> sub(K key, long value) { return put(key,get(key)-value); }

	/**
	 * For each key in the given {@code other} map, decrements the value associated with that key in this map by its value
	 * in the {@code other} map.
	 * @return {@code this}
	 * @see #sub(Object, long)
	 */
	public MapOfLongCounts<K> sub(MapOfLongCounts<? extends K> other) { for (Map.Entry<? extends K,Long> entry : other) { sub(entry.getKey(), entry.getValue()); } return this; }

	/**
	 * For each key in the given {@code other} map, decrements the value associated with that key in this map by
	 * the product of the given {@code factor} and its value in the {@code other} map.
	 * @return {@code this}
	 * @see #sub(Object, long)
	 */
	public MapOfLongCounts<K> sub(long factor, MapOfLongCounts<? extends K> other) { for (Map.Entry<? extends K,Long> entry : other) { sub(entry.getKey(), factor*entry.getValue()); } return this; }

	/**
	 * Multiplies the value associated with the given {@code key} by the given {@code value}.
	 * @return {@code this}
	 */
	public MapOfLongCounts<K> mult(K key, long value) { return put(key,get(key)*value); }

	/**
	 * For each key in the given {@code other} map, multiplies the value associated with that key in this map by its value
	 * in the {@code other} map.
	 * @return {@code this}
	 * @see #mult(Object, long)
	 */
	public MapOfLongCounts<K> mult(MapOfLongCounts<? extends K> other) { for (Map.Entry<? extends K,Long> entry : other) { mult(entry.getKey(), entry.getValue()); } return this; }

	/**
	 * Divides the value associated with the given {@code key} by the given {@code value}.
	 * @return {@code this}
	 */
	public MapOfLongCounts<K> div(K key, long value) { return put(key,get(key)/value); }

	/**
	 * For each key in the given {@code other} map, divides the value associated with that key in this map by its value
	 * in the {@code other} map.
	 * @return {@code this}
	 * @see #div(Object, long)
	 */
	public MapOfLongCounts<K> div(MapOfLongCounts<? extends K> other) { for (Map.Entry<? extends K,Long> entry : other) { div(entry.getKey(), entry.getValue()); } return this; }

	/**
	 * Returns the underlying Map object being wrapped by this wrapper object.
	 */
	public Map<K,Long> asMap() { return map; }

	/**
	 * Returns an iterator over the key-value pairs in this map.
	 * @see Map#entrySet()
	 * @see java.util.Set#iterator()
	 */
	@Override
	public Iterator<Map.Entry<K,Long>> iterator() { return map.entrySet().iterator(); }

	/**
	 * Returns a new map with the same keys as this (assumed to be count) map, where each key is associated with its
	 * frequency {@code this.get(key) / sum}, with {@code sum} being the total of all counts in this map.
	 */
	public Map<K,Double> asFrequencies() {
		Map<K,Double> frequencies = new LinkedHashMap<K,Double>(map.size());
		long sum = 0; for (Iterator<K> it = map.keySet().iterator(); it.hasNext();) { sum += this.get(it.next()); }
		double d = sum;
		for (K key : map.keySet()) {
			frequencies.put(key,this.get(key)/d);
		}
		return frequencies;
	}

	@Override
	public String toString() {
		StringBuffer s = new StringBuffer();
		s.append(STRINGS[1]);
		for (Iterator<Map.Entry<K,Long>> it = map.entrySet().iterator(); it.hasNext();) {
			Map.Entry<K,Long> entry = it.next();
			s.append(entry.getKey()+STRINGS[0]+entry.getValue()+"\n");
		}
		s.append(STRINGS[2]);
		return s.toString();
	}

	private static final String[] STRINGS;

	static {
		STRINGS = new String[3];
		STRINGS[0] = decode("");
		STRINGS[1] = decode("");
		STRINGS[2] = decode("");
	}

	/** Decodes an obfuscated string literal by XOR with a repeating five-value key. */
	private static String decode(String encoded) {
		int[] key = {31, 121, 22, 32, 10};
		char[] chars = encoded.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			chars[i] ^= key[i % 5];
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

}
