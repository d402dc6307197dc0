package com.zalvevio.api.base.util;

import java.util.AbstractCollection;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.RandomAccess;
import java.util.Set;

/**
 * Collections whose elements are the mappings of the elements of other collections. The "one way" views
 * map each element when it is read and follow later changes of the source; the detached forms are copies.
 */
public final class MappedCollections {

	private MappedCollections() {
	}

	/**
	 * @return a new map from each element of the set to its mapping (in the iteration order of the set)
	 */
	public static <A, B> Map<A, B> createMap(Set<A> keys, Mapper<? super A, ? extends B> mapper) {
		Map<A, B> map = new LinkedHashMap<A, B>();
		for (A a : keys) {
			// Each key is mapped once, right away. LinkedHashMap keeps the iteration order of the
			// set.
			map.put(a, mapper.getMappingOf(a));
		}
		return map;
	}

	/**
	 * @return a new list of the mappings of the elements of the list
	 */
	public static <S, T> List<T> mapDetached(List<? extends S> list, Mapper<? super S, ? extends T> mapper) {
		// The mappings are made right away, so later changes to the list are not followed.
		List<T> result = new ArrayList<T>(list.size());
		for (S s : list) {
			result.add(mapper.getMappingOf(s));
		}
		return result;
	}

	/**
	 * @return a read-only view of the mappings of the elements of the list
	 */
	public static <S, T> List<T> oneWayMappedList(final List<? extends S> list,
			final Mapper<? super S, ? extends T> mapper) {
		return new MappedList<S, T>(list, mapper);
	}

	/**
	 * @return a view of the mappings of the elements of the collection; removing through its iterator
	 *         removes from the collection
	 */
	public static <S, T> Collection<T> oneWayMappedCollection(final Collection<? extends S> collection,
			final Mapper<? super S, ? extends T> mapper) {
		return new AbstractCollection<T>() {
			@Override
			public Iterator<T> iterator() {
				// remove on this iterator goes through to the collection's own iterator. add
				// throws, as AbstractCollection does.
				return IteratorTools.<S, T> getMappedIterator(collection.iterator(), mapper);
			}

			@Override
			public int size() {
				// The size is always the source's size: null or equal mappings are neither dropped
				// nor merged.
				return collection.size();
			}
		};
	}

	private static final class MappedList<S, T> extends AbstractList<T> implements RandomAccess {
		private final List<? extends S> list;
		private final Mapper<? super S, ? extends T> mapper;

		MappedList(List<? extends S> list, Mapper<? super S, ? extends T> mapper) {
			this.list = list;
			this.mapper = mapper;
		}

		@Override
		public T get(int index) {
			// The mapper runs on every get and nothing is cached, so reading the same index twice
			// maps it twice.
			return mapper.getMappingOf(list.get(index));
		}

		@Override
		public int size() {
			return list.size();
		}
	}
}
