package com.zalvevio.api.base.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.zalvevio.api.base.math.misc.DoubleInt;

/**
 * Maps consecutive ranges of indexes to keys: the keys of a {@link MapOfCounts}, in its iteration order,
 * each take as many indexes as their count. Key k0 takes 0..c0-1, key k1 takes c0..c0+c1-1, and so on.
 */
public final class IntervalMap<T> {

	private final List<T> keys;
	private final int[] starts; // starts[i] is the first index of keys[i]; starts[keys.size()] is the size
	private final Map<T, Integer> positions;

	private IntervalMap(List<T> keys, int[] starts) {
		this.keys = keys;
		this.starts = starts;
		this.positions = new HashMap<T, Integer>();
		for (int i = 0; i < keys.size(); i++) {
			positions.put(keys.get(i), Integer.valueOf(i));
		}
	}

	/**
	 * @return the map whose ranges follow one another in the iteration order of the counts
	 * @throws IllegalArgumentException
	 *             if a count is negative
	 */
	public static <T> IntervalMap<T> createFromMapOfCounts(MapOfCounts<T> counts) {
		List<T> keys = new ArrayList<T>();
		List<Integer> sizes = new ArrayList<Integer>();
		for (Map.Entry<T, Integer> entry : counts) {
			// A null count is taken as 0.
			int count = entry.getValue() == null ? 0 : entry.getValue().intValue();
			if (count < 0) {
				throw new IllegalArgumentException("" + count + "" + entry.getKey());
			}
			keys.add(entry.getKey());
			sizes.add(Integer.valueOf(count));
		}
		int[] starts = new int[keys.size() + 1];
		for (int i = 0; i < keys.size(); i++) {
			// For example, counts a=2, b=0, c=3 give starts [0, 2, 2, 5] and size 5. Key b has an
			// empty range.
			starts[i + 1] = starts[i] + sizes.get(i).intValue();
		}
		return new IntervalMap<T>(keys, starts);
	}

	/**
	 * @return the total number of indexes
	 */
	public int size() {
		return starts[keys.size()];
	}

	/**
	 * @return the key whose range holds the index
	 * @throws IndexOutOfBoundsException
	 *             unless 0 &lt;= index &lt; size()
	 */
	public T get(int index) {
		if (index < 0 || index >= size()) {
			throw new IndexOutOfBoundsException("" + index + "" + size());
		}
		// starts can hold equal values where ranges are empty, and binarySearch may then return
		// any of the equal positions.
		int i = Arrays.binarySearch(starts, index);
		if (i < 0) {
			// The insertion point -i-1 is the first start above the index, and its key is the one
			// before it. Index 3 in [0, 2, 2, 5] gives -4, then 2, which is key c.
			i = -i - 2; // the last start before the index
		} else {
			// This moves to the last key starting at the index, which is the only one with a
			// non-empty range there. starts[keys.size()] equals size(), so it is never matched.
			while (i + 1 < keys.size() && starts[i + 1] == index) {
				i++; // skip keys with empty ranges
			}
		}
		return keys.get(i);
	}

	/**
	 * @return the range of the key: n1 its first index, n2 the index after its last; null for an unknown key
	 */
	public DoubleInt rangeOf(T key) {
		Integer i = positions.get(key);
		if (i == null) {
			return null;
		}
		// n2 - n1 is the count, and n1 == n2 for a key whose count is 0.
		return new DoubleInt(starts[i.intValue()], starts[i.intValue() + 1]);
	}
}
