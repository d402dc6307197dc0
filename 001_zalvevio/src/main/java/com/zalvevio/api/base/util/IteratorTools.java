package com.zalvevio.api.base.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import com.zalvevio.api.base.math.misc.Source;

/**
 * Static helpers that create, adapt and consume iterators. The iterators created here do not support
 * remove unless they delegate it to an underlying iterator.
 */
public final class IteratorTools {

	private IteratorTools() {
	}

	/**
	 * @return an iterator without elements
	 */
	public static <T> Iterator<T> getEmptyIterator() {
		return Collections.<T> emptyList().iterator();
	}

	/**
	 * @return an iterator over the single element
	 */
	public static <E> Iterator<E> getSingletonIterator(final E e) {
		// The element may be null. hasNext stays true until next has been called once.
		return new Iterator<E>() {
			private boolean done;

			public boolean hasNext() {
				return !done;
			}

			public E next() {
				if (done) {
					throw new NoSuchElementException();
				}
				done = true;
				return e;
			}

			public void remove() {
				throw new UnsupportedOperationException();
			}
		};
	}

	/**
	 * @return an iterator over the single element that the source gives; the source is asked only when the
	 *         element is taken
	 */
	public static <T> Iterator<T> getSingletonIterator(final Source<? extends T> source) {
		// hasNext never calls the source, and next calls it at most once.
		return new Iterator<T>() {
			private boolean done;

			public boolean hasNext() {
				return !done;
			}

			public T next() {
				if (done) {
					throw new NoSuchElementException();
				}
				done = true;
				return source.get();
			}

			public void remove() {
				throw new UnsupportedOperationException();
			}
		};
	}

	/**
	 * @return an iterator over the elements of the iterator that the source gives; the source is asked once,
	 *         when the iterator is first used
	 */
	public static <T> Iterator<T> getSourcedIterator(final Source<? extends Iterator<? extends T>> source) {
		return new Iterator<T>() {
			private Iterator<? extends T> iterator;

			// The source is asked on the first hasNext, next or remove, not when the iterator is
			// created. Every later call uses the iterator it gave.
			private Iterator<? extends T> iterator() {
				if (iterator == null) {
					iterator = source.get();
				}
				return iterator;
			}

			public boolean hasNext() {
				return iterator().hasNext();
			}

			public T next() {
				return iterator().next();
			}

			public void remove() {
				iterator().remove();
			}
		};
	}

	/**
	 * @return an iterator over the elements of the array
	 */
	public static <T> Iterator<T> getArrayIterator(final T[] array) {
		return new Iterator<T>() {
			private int index;

			public boolean hasNext() {
				// The array is read in place, so later changes to its elements show up in the
				// iteration.
				return index < array.length;
			}

			public T next() {
				if (index >= array.length) {
					throw new NoSuchElementException();
				}
				return array[index++];
			}

			public void remove() {
				throw new UnsupportedOperationException();
			}
		};
	}

	/**
	 * @return the same iterator, typed by a supertype of its elements
	 */
	@SuppressWarnings("unchecked")
	public static <T> Iterator<T> upcast(Iterator<? extends T> iterator) {
		// The cast holds for reading, because an Iterator only hands out elements and remove takes
		// no argument.
		return (Iterator<T>) iterator;
	}

	/**
	 * @return an iterator over the mappings of the elements of the iterator (mapped as they are taken)
	 */
	public static <S, T> Iterator<T> getMappedIterator(final Iterator<? extends S> iterator,
			final Mapper<? super S, ? extends T> mapper) {
		return new Iterator<T>() {
			public boolean hasNext() {
				return iterator.hasNext();
			}

			public T next() {
				// The mapper runs on each call and its result is not kept.
				return mapper.getMappingOf(iterator.next());
			}

			public void remove() {
				iterator.remove();
			}
		};
	}

	/**
	 * @return an iterator over the elements of the iterator that the filter includes
	 */
	@SuppressWarnings("unchecked")
	public static <T> Iterator<T> getFilteredIterator(Iterator<? extends T> iterator, Filter<? super T> filter) {
		return new FilteredIterator(iterator, filter);
	}

	/**
	 * @return an iterator over the elements of the iterator that are not null
	 */
	public static <T> Iterator<T> getNullFilterIterator(Iterator<? extends T> iterator) {
		return getFilteredIterator(iterator, new Filter<T>() {
			public boolean doesInclude(T value) {
				return value != null;
			}
		});
	}

	/**
	 * @return an iterator over the mappings of the elements of the iterator, leaving out null mappings
	 */
	public static <S, T> Iterator<T> getMappedAndNullFilteredIterator(Iterator<? extends S> iterator,
			Mapper<? super S, ? extends T> mapper) {
		// Filtering comes after mapping, so the mapper runs on every element, including those
		// whose mapping is dropped.
		return getNullFilterIterator(IteratorTools.<S, T> getMappedIterator(iterator, mapper));
	}

	/**
	 * @return a new list of the remaining elements of the iterator
	 */
	public static <T> List<T> getList(Iterator<? extends T> iterator) {
		// This uses up the iterator.
		List<T> list = new ArrayList<T>();
		while (iterator.hasNext()) {
			list.add(iterator.next());
		}
		return list;
	}

	/**
	 * @return the element at the index in the iteration order of the iterable
	 * @throws IndexOutOfBoundsException
	 *             if there are not that many elements
	 */
	public static <T> T get(Iterable<? extends T> iterable, int index) {
		if (index < 0) {
			throw new IndexOutOfBoundsException(Integer.toString(index));
		}
		Iterator<? extends T> iterator = iterable.iterator();
		// The loop stops early if the iterable is shorter, and the check below reports that. Index
		// 2 skips two elements and returns the third.
		for (int i = 0; i < index && iterator.hasNext(); i++) {
			iterator.next();
		}
		if (!iterator.hasNext()) {
			throw new IndexOutOfBoundsException(Integer.toString(index));
		}
		return iterator.next();
	}

	/**
	 * @return the position of the first remaining element of the iterator equal to the object (null matches
	 *         null), or -1
	 */
	public static <T> int indexOf(Iterator<? extends T> iterator, T t) {
		// Elements are used up to and including the match. The position counts from where the
		// iterator stood, not from the start of its source.
		for (int i = 0; iterator.hasNext(); i++) {
			if (Null.equals(iterator.next(), t)) {
				return i;
			}
		}
		return -1;
	}
}
