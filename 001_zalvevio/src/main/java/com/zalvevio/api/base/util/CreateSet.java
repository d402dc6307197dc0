package com.zalvevio.api.base.util;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/** Utility class to create {@code Set}s using a little simpler notation than the {@code Set} constructor provide. */
public final class CreateSet
{
	/** Private constructor to prevent instantiation of the class (it's utility-only). */
	private CreateSet() { }

	/**
	 * Creates an {@code LinkedHashSet} with no elements.
	 *
	 * @param <E> the type of the elements in the set.
	 * @return an {@code LinkedHashSet} with no elements.
	 */
	public static <E> Set<E> of()
	{
		// LinkedHashSet keeps the first-insertion order, and equal elements collapse into one.
		return new LinkedHashSet<E>();
	}

	/**
	 * Creates an {@code LinkedHashSet} consisting of the single specified element.
	 *
	 * @param element the single element in the set.
	 * @param <E>     the type of the elements in the set.
	 * @return an {@code LinkedHashSet} containing a single element.
	 */
	public static <E> Set<E> of(final E element)
	{
		final Set<E> result = new LinkedHashSet<E>(1);
		// Null is accepted as an element.
		result.add(element);
		return result;
	}

	/**
	 * Creates an {@code LinkedHashSet} consisting of the two specified elements.
	 *
	 * @param element  the first element of the set.
	 * @param element2 the other element of the set.
	 * @param <E>      the type of the elements in the set.
	 * @return an {@code LinkedHashSet} containing two elements.
	 */
	public static <E> Set<E> of(final E element,
	                            final E element2)
	{
		final Set<E> result = new LinkedHashSet<E>(2);
		// If element2 equals element, the set holds one element.
		result.add(element);
		result.add(element2);
		return result;
	}

	/**
	 * Creates an {@code LinkedHashSet} consisting of the three specified elements.
	 *
	 * @param element  the first element of the set.
	 * @param element2 the second element of the set.
	 * @param element3 the third element of the set.
	 * @param <E>      the type of the elements in the set.
	 * @return an {@code LinkedHashSet} containing three elements.
	 */
	public static <E> Set<E> of(final E element,
	                            final E element2,
	                            final E element3)
	{
		final Set<E> result = new LinkedHashSet<E>(3);
		result.add(element);
		result.add(element2);
		result.add(element3);
		return result;
	}

	/**
	 * Creates an {@code LinkedHashSet} consisting of the four specified elements.
	 *
	 * @param element  the first element of the set.
	 * @param element2 the second element of the set.
	 * @param element3 the third element of the set.
	 * @param element4 the fourth element of the set.
	 * @param <E>      the type of the elements in the set.
	 * @return an {@code LinkedHashSet} containing four elements.
	 */
	public static <E> Set<E> of(final E element,
	                            final E element2,
	                            final E element3,
	                            final E element4)
	{
		final Set<E> result = new LinkedHashSet<E>(4);
		result.add(element);
		result.add(element2);
		result.add(element3);
		result.add(element4);
		return result;
	}

	/**
	 * Creates an {@code LinkedHashSet} consisting of the five specified elements.
	 *
	 * @param element  the first element of the set.
	 * @param element2 the second element of the set.
	 * @param element3 the third element of the set.
	 * @param element4 the fourth element of the set.
	 * @param element5 the fifth element of the set.
	 * @param <E>      the type of the elements in the set.
	 * @return an {@code LinkedHashSet} containing five elements.
	 */
	public static <E> Set<E> of(final E element,
	                            final E element2,
	                            final E element3,
	                            final E element4,
	                            final E element5)
	{
		final Set<E> result = new LinkedHashSet<E>(5);
		result.add(element);
		result.add(element2);
		result.add(element3);
		result.add(element4);
		result.add(element5);
		return result;
	}

	/**
	 * Creates an {@code LinkedHashSet} consisting of the specified elements.
	 *
	 * @param element      the first element of the set.
	 * @param element2     the second element of the set.
	 * @param element3     the third element of the set.
	 * @param element4     the fourth element of the set.
	 * @param element5     the fifth element of the set.
	 * @param otherElements all other elements of the set.
	 * @param <E>          the type of the elements in the set.
	 * @return an {@code LinkedHashSet} containing the five plus all other specified elements.
	 */
	public static <E> Set<E> of(final E element,
	                            final E element2,
	                            final E element3,
	                            final E element4,
	                            final E element5,
	                            final E... otherElements)
	{
		// The capacity is 5 plus the varargs count. A null varargs array fails here with
		// NullPointerException.
		final Set<E> result = new LinkedHashSet<E>(5 + otherElements.length);
		result.add(element);
		result.add(element2);
		result.add(element3);
		result.add(element4);
		result.add(element5);
		// Extra elements equal to earlier ones are dropped and keep the earlier position.
		for (final E e : otherElements) result.add(e);
		return result;
	}

	/**
	 * Creates an {@code LinkedHashSet} consisting of the specified elements.
	 *
	 * @param element  the first element of the set.
	 * @param element2 the second element of the set.
	 * @param element3 the third element of the set.
	 * @param element4 the fourth element of the set.
	 * @param element5 the fifth element of the set.
	 * @param element6 the sixth element of the set.
	 * @param <E>      the type of the elements in the set.
	 * @return an {@code LinkedHashSet} containing six elements.
	 */
	public static <E> Set<E> of(final E element,
	                            final E element2,
	                            final E element3,
	                            final E element4,
	                            final E element5,
	                            final E element6)
	{
		// Calls with exactly six arguments resolve to this overload rather than the varargs one,
		// because Java prefers fixed-arity methods.
		final Set<E> result = new LinkedHashSet<E>(6);
		result.add(element);
		result.add(element2);
		result.add(element3);
		result.add(element4);
		result.add(element5);
		result.add(element6);
		return result;
	}

	/**
	 * Creates an {@code LinkedHashSet} consisting of the specified elements.
	 *
	 * @param element  the first element of the set.
	 * @param element2 the second element of the set.
	 * @param element3 the third element of the set.
	 * @param element4 the fourth element of the set.
	 * @param element5 the fifth element of the set.
	 * @param element6 the sixth element of the set.
	 * @param element7 the seventh element of the set.
	 * @param <E>      the type of the elements in the set.
	 * @return an {@code LinkedHashSet} containing seven elements.
	 */
	public static <E> Set<E> of(final E element,
	                            final E element2,
	                            final E element3,
	                            final E element4,
	                            final E element5,
	                            final E element6,
	                            final E element7)
	{
		// Calls with exactly seven arguments resolve here rather than to the varargs overload.
		final Set<E> result = new LinkedHashSet<E>(6);
		result.add(element);
		result.add(element2);
		result.add(element3);
		result.add(element4);
		result.add(element5);
		result.add(element6);
		result.add(element7);
		return result;
	}
    
    /**
     * Creates a {@code LinkedHashSet} that contains common elements between the two specified collections.
     *
     * @param c1   the first collection whose elements should be in both the created set and the second collection.
     * @param c2   the second collection whose elements should be in both the created set and the first collection.
     * @param <E>  the type of the elements in the set.
     * @return a {@code LinkedHashSet} that contains all elements present in both of the specified collections.
     */
    public static <E> Set<E> asIntersectionOf(final Collection<? extends E> c1, final Collection<? extends E> c2)
    {
        // The result takes its order from c1, and c1's duplicates collapse. retainAll checks each
        // element with c2.contains, so the cost depends on c2's lookup speed.
        final Set<E> set = new LinkedHashSet<E>(c1);
        // An element is kept only if c2 holds an equal element.
        set.retainAll(c2);
        return set;
    }
    
    /**
     * Creates a {@code LinkedHashSet} that contains common elements between the three specified collections.
     *
     * @param c1   the first collection whose elements should be in both the created set and the other collections.
     * @param c2   the second collection whose elements should be in both the created set and the other collections.
     * @param c3   the third collection whose elements should be in both the created set and the other collections.
     * @param <E>  the type of the elements in the set.
     * @return a {@code LinkedHashSet} that contains all elements present in all of the specified collections.
     */
    public static <E> Set<E> asIntersectionOf(final Collection<? extends E> c1, final Collection<? extends E> c2,
                                              final Collection<? extends E> c3)
    {
        // The result keeps c1's order and keeps only elements found in both c2 and c3. The order
        // of the two retainAll calls does not change the result.
        final Set<E> set = new LinkedHashSet<E>(c1);
        set.retainAll(c2);
        set.retainAll(c3);
        return set;
    }
    
    /**
     * Creates a {@code LinkedHashSet} that contains all elements of {@code c1} and {@code c2}.
     *
     * @param c1   the first collection whose elements should be placed in the created set.
     * @param c2   the second collection whose elements should be placed in the created set.
     * @param <E>  the type of the elements in the set.
     * @return a {@code LinkedHashSet} that contains all elements of both the specified collections.
     */
    public static <E> Set<E> asUnionOf(final Collection<? extends E> c1, final Collection<? extends E> c2)
    {
        // The capacity uses the sum of the sizes, which is an upper bound on the result size.
        // Elements of c1 come first, and elements of c2 that are already present keep their
        // earlier position.
        final Set<E> set = new LinkedHashSet<E>(c1.size() + c2.size());
        set.addAll(c1);
        set.addAll(c2);
        return set;
    }
    
    /**
     * Creates a {@code LinkedHashSet} that contains all elements of {@code c1}, {@code c2} and {@code c3}.
     *
     * @param c1   the first collection whose elements should be placed in the created set.
     * @param c2   the second collection whose elements should be placed in the created set.
     * @param c3   the third collection whose elements should be placed in the created set.
     * @param <E>  the type of the elements in the set.
     * @return a {@code LinkedHashSet} that contains all elements of the specified collections.
     */
    public static <E> Set<E> asUnionOf(final Collection<? extends E> c1, final Collection<? extends E> c2,
                                       final Collection<? extends E> c3)
    {
        // The order is the first occurrence across c1, then c2, then c3.
        final Set<E> set = new LinkedHashSet<E>(c1.size() + c2.size() + c3.size());
        set.addAll(c1);
        set.addAll(c2);
        set.addAll(c3);
        return set;
    }

    /**
     * Creates a builder of {@code LinkedHashSet}s from the specified element.
     *
     * @param element the first element of the set.
     * @param <E>     the type of the elements in the set.
     * @return a builder of {@code LinkedHashSet}s.
     */
    public static <E> SetBuilder<E> with(final E element)
    {
        // The builder's set is mutable, and done() returns it without copying.
        return new SetBuilder<E>(element);
    }
    
	/** Builder that can build {@code LinkedHashSet}s. */
	public static final class SetBuilder<E>
	{
		/** The set being built. */
		private final Set<E> set = new LinkedHashSet<E>();

		/**
		 * Creates a builder.
		 *
		 * @param firstElement the first element in the set.
		 */
		SetBuilder(final E firstElement)
		{
			// The field initializer has already created the set by the time the constructor body
			// runs.
			set.add(firstElement);
		}

		/**
		 * Adds the specified element to the {@code LinkedHashSet} under construction.
		 *
		 * @param element the element to be added.
		 * @return this builder.
		 */
		public SetBuilder<E> and(final E element)
		{
			// Adding an element that is already present does not change the set or its order.
			set.add(element);
			return this;
		}

		/**
		 * Returns the produced set.
		 *
		 * @return the produced set.
		 */
		public Set<E> done()
		{
			return set;
		}
	}
}
