package com.zalvevio.api.base.util;

import java.util.Collection;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Utility class to create {@code SortedSet}s using a slightly simpler notation than the {@code SortedSet} constructor
 * provides.
 */
public final class CreateSortedSet
{
	/** Private constructor to prevent instantiation of the class (it's utility-only). */
	private CreateSortedSet() { }

	/**
	 * Creates an {@code TreeSet} with no elements.
	 *
	 * @param <E> the type of the elements in the set.
	 * @return an {@code TreeSet} with no elements.
	 */
	public static <E extends Comparable<? super E>> SortedSet<E> of()
	{
		// TreeSet here uses natural ordering, so iteration order follows compareTo, not insertion
		// order.
		return new TreeSet<E>();
	}

	/**
	 * Creates an {@code TreeSet} consisting of the single specified element.
	 *
	 * @param element the single element in the set.
	 * @param <E>     the type of the elements in the set.
	 * @return an {@code TreeSet} containing a single element.
	 */
	public static <E extends Comparable<? super E>> SortedSet<E> of(final E element)
	{
		// A null element throws NullPointerException under natural ordering.
		final SortedSet<E> result = new TreeSet<E>();
		result.add(element);
		return result;
	}

	/**
	 * Creates an {@code TreeSet} consisting of the two specified elements.
	 *
	 * @param element  the first element of the set.
	 * @param element2 the other element of the set.
	 * @param <E>      the type of the elements in the set.
	 * @return an {@code TreeSet} containing two elements.
	 */
	public static <E extends Comparable<? super E>> SortedSet<E> of(final E element,
	                                                                final E element2)
	{
		final SortedSet<E> result = new TreeSet<E>();
		// Elements that compareTo treats as equal collapse into one, even if equals says they
		// differ.
		result.add(element);
		result.add(element2);
		return result;
	}

	/**
	 * Creates an {@code TreeSet} consisting of the three specified elements.
	 *
	 * @param element  the first element of the set.
	 * @param element2 the second element of the set.
	 * @param element3 the third element of the set.
	 * @param <E>      the type of the elements in the set.
	 * @return an {@code TreeSet} containing three elements.
	 */
	public static <E extends Comparable<? super E>> SortedSet<E> of(final E element,
	                                                                final E element2,
	                                                                final E element3)
	{
		final SortedSet<E> result = new TreeSet<E>();
		result.add(element);
		result.add(element2);
		result.add(element3);
		return result;
	}

	/**
	 * Creates an {@code TreeSet} consisting of the four specified elements.
	 *
	 * @param element  the first element of the set.
	 * @param element2 the second element of the set.
	 * @param element3 the third element of the set.
	 * @param element4 the fourth element of the set.
	 * @param <E>      the type of the elements in the set.
	 * @return an {@code TreeSet} containing four elements.
	 */
	public static <E extends Comparable<? super E>> SortedSet<E> of(final E element,
	                                                                final E element2,
	                                                                final E element3,
	                                                                final E element4)
	{
		final SortedSet<E> result = new TreeSet<E>();
		result.add(element);
		result.add(element2);
		result.add(element3);
		result.add(element4);
		return result;
	}

	/**
	 * Creates an {@code TreeSet} consisting of the five specified elements.
	 *
	 * @param element  the first element of the set.
	 * @param element2 the second element of the set.
	 * @param element3 the third element of the set.
	 * @param element4 the fourth element of the set.
	 * @param element5 the fifth element of the set.
	 * @param <E>      the type of the elements in the set.
	 * @return an {@code TreeSet} containing five elements.
	 */
	public static <E extends Comparable<? super E>> SortedSet<E> of(final E element,
	                                                                final E element2,
	                                                                final E element3,
	                                                                final E element4,
	                                                                final E element5)
	{
		final SortedSet<E> result = new TreeSet<E>();
		result.add(element);
		result.add(element2);
		result.add(element3);
		result.add(element4);
		result.add(element5);
		return result;
	}

	/**
	 * Creates an {@code TreeSet} consisting of the specified elements.
	 *
	 * @param element      the first element of the set.
	 * @param element2     the second element of the set.
	 * @param element3     the third element of the set.
	 * @param element4     the fourth element of the set.
	 * @param element5     the fifth element of the set.
	 * @param otherElements all other elements of the set.
	 * @param <E>          the type of the elements in the set.
	 * @return an {@code TreeSet} containing the five plus all other specified elements.
	 */
	public static <E extends Comparable<? super E>> SortedSet<E> of(final E element,
	                                                                final E element2,
	                                                                final E element3,
	                                                                final E element4,
	                                                                final E element5,
	                                                                final E... otherElements)
	{
		// The insertion order does not matter; the result is always sorted by compareTo.
		final SortedSet<E> result = new TreeSet<E>();
		result.add(element);
		result.add(element2);
		result.add(element3);
		result.add(element4);
		result.add(element5);
		// Extra elements that compare equal to ones already present are dropped.
		for (final E e : otherElements) result.add(e);
		return result;
	}
    
    /**
     * Creates a {@code TreeSet} that contains all elements of {@code c1} and {@code c2}.
     *
     * @param c1   the first collection whose elements should be placed in the created set.
     * @param c2   the second collection whose elements should be placed in the created set.
     * @param <E>  the type of the elements in the set.
     * @return a {@code TreeSet} that contains all elements of both the specified collections.
     */
    public static <E extends Comparable<? super E>> SortedSet<E> asUnionOf(final Collection<? extends E> c1,
                                                                           final Collection<? extends E> c2)
    {
        // No initial size is given because TreeSet has no capacity. Elements that compare equal
        // across c1 and c2 keep the instance from c1.
        final SortedSet<E> set = new TreeSet<E>();
        set.addAll(c1);
        set.addAll(c2);
        return set;
    }
    
    /**
     * Creates a {@code TreeSet} that contains all elements of {@code c1}, {@code c2} and {@code c3}.
     *
     * @param c1   the first collection whose elements should be placed in the created set.
     * @param c2   the second collection whose elements should be placed in the created set.
     * @param c3   the third collection whose elements should be placed in the created set.
     * @param <E>  the type of the elements in the set.
     * @return a {@code TreeSet} that contains all elements of the specified collections.
     */
    public static <E extends Comparable<? super E>> SortedSet<E> asUnionOf(final Collection<? extends E> c1,
                                                                           final Collection<? extends E> c2,
                                                                           final Collection<? extends E> c3)
    {
        // The collections are added in order, so for elements that compare equal the first
        // occurrence across c1, c2 and c3 is the one kept.
        final SortedSet<E> set = new TreeSet<E>();
        set.addAll(c1);
        set.addAll(c2);
        set.addAll(c3);
        return set;
    }
	
    /**
     * Creates a builder of {@code TreeSet}s from the specified element.
     *
     * @param element the first element of the set.
     * @param <E>     the type of the elements in the set.
     * @return a builder of {@code TreeSet}s.
     */
    public static <E extends Comparable<? super E>> SortedSetBuilder<E> with(final E element)
	{
		return new SortedSetBuilder<E>(element);
	}

	/** Builder that can build {@code TreeSet}s. */
	public static final class SortedSetBuilder<E extends Comparable<? super E>>
	{
        /** The set being built. */
		private final SortedSet<E> set;

        /**
         * Creates a builder.
         *
         * @param element the first element of the set.
         */
		SortedSetBuilder(final E element)
		{
			// The builder owns this set, and done() returns the same instance.
			set = CreateSortedSet.of(element);
		}

        /**
         * Adds the specified element to the {@code TreeSet} under construction.
         *
         * @param element the element to be added.
         * @return this builder.
         */
		public SortedSetBuilder<E> and(final E element)
		{
			// An element that compares equal to an existing one is not added.
			set.add(element);
			return this;
		}

        /**
         * Returns the produced set.
         *
         * @return the produced set.
         */
		public SortedSet<E> done()
		{
			return set;
		}
	}
}
