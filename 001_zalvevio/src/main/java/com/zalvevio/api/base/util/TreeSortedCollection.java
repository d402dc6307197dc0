/*
 * Keeps elements in comparator order by mapping each distinct key, as the comparator judges it, to
 * a list of every added element that compares equal to it, in the order added, with a running
 * count beside the map. Iteration walks the lists in key order, then each list in turn. Removal
 * through the full iterator lowers the count and drops a list once it empties. Head views read a
 * live slice of the same map and cannot remove.
 */
package com.zalvevio.api.base.util;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A sorted collection backed by a tree of groups of elements that compare as equal (kept in the order they
 * were added).
 */
public class TreeSortedCollection<T> extends AbstractCollection<T> implements SortedCollection<T> {

	/**
	 * Only the first element added for a key becomes the map key; later equal elements are stored
	 * only in its list.
	 */
	private final TreeMap<T, List<T>> groups;
	/**
	 * Total of all list sizes, kept so size() need not sum the lists.
	 */
	private int size;

	public TreeSortedCollection(Comparator<? super T> comparator) {
		this.groups = new TreeMap<T, List<T>>(comparator);
	}

	@Override
	public boolean add(T t) {
		List<T> group = groups.get(t);
		if (group == null) {
			group = new ArrayList<T>(1);
			groups.put(t, group);
		}
		group.add(t);
		size++;
		return true;
	}

	@Override
	public boolean remove(Object o) {
		// Matches by equals, not by the comparator, so this scans every element in order.
		for (Iterator<T> it = iterator(); it.hasNext();) {
			T t = it.next();
			if (o == null ? t == null : o.equals(t)) {
				it.remove();
				return true;
			}
		}
		return false;
	}

	@Override
	public void clear() {
		groups.clear();
		size = 0;
	}

	@Override
	public int size() {
		return size;
	}

	@Override
	public Iterator<T> iterator() {
		return new GroupIterator(groups.values().iterator(), true);
	}

	public Collection<T> headCollection(final T key) {
		final Map<T, List<T>> head = groups.headMap(key, false);
		return new AbstractCollection<T>() {
			@Override
			public Iterator<T> iterator() {
				return new GroupIterator(head.values().iterator(), false);
			}

			@Override
			public int size() {
				// Summed on each call because the slice follows later changes to the backing map.
				int n = 0;
				for (List<T> group : head.values()) {
					n += group.size();
				}
				return n;
			}
		};
	}

	private final class GroupIterator implements Iterator<T> {
		private final Iterator<List<T>> groupIterator;
		private final boolean removable;
		private List<T> group;
		private Iterator<T> inGroup;

		GroupIterator(Iterator<List<T>> groupIterator, boolean removable) {
			this.groupIterator = groupIterator;
			this.removable = removable;
		}

		public boolean hasNext() {
			// Before the first call inGroup is null; an exhausted list moves the walk on to the
			// next one.
			while (inGroup == null || !inGroup.hasNext()) {
				if (!groupIterator.hasNext()) {
					return false;
				}
				group = groupIterator.next();
				inGroup = group.iterator();
			}
			return true;
		}

		public T next() {
			if (!hasNext()) {
				throw new java.util.NoSuchElementException();
			}
			return inGroup.next();
		}

		public void remove() {
			if (!removable) {
				throw new UnsupportedOperationException();
			}
			inGroup.remove();
			size--;
			// Drops the emptied list so the map holds no empty group.
			if (group.isEmpty()) {
				groupIterator.remove();
			}
		}
	}
}
