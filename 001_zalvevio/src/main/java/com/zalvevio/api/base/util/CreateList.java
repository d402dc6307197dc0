package com.zalvevio.api.base.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Utility class to create {@code List}s using a simpler notation than the {@code List} constructor provides.
 * <br>
 * The class makes it easy to create lists like this:
 * <pre>
 *   List{@code <}Month{@code >} {@code months = CreateList.with(JANUARY).and(FEBRUARY).and(MARCH)...and(DECEMBER).done();}
 * </pre>
 */
public final class CreateList
{
    /** Private constructor to prevent instantiation of the class (it's utility-only). */
    private CreateList() { }
	
	/**
	 * Creates an {@code ArrayList} with no elements.
	 *
	 * @param <E> the type of the elements in the list.
	 * @return a {@code ArrayList} with no elements.
	 */
    public static <E> List<E> of()
    {
        // All factories here return a mutable ArrayList that the caller owns.
        return new ArrayList<E>();
    }
	
	/**
	 * Creates an {@code ArrayList} consisting of the single specified element.
	 *
	 * @param element the single element of the list.
	 * @param <E>     the type of the elements in the list.
	 * @return an {@code ArrayList} containing a single element.
	 */
    public static <E> List<E> of(final E element)
    {
        // The list is sized for exactly one element. Null elements are accepted.
        final List<E> result = new ArrayList<E>(1);
        result.add(element);
        return result;
    }
	
	/**
	 * Creates an {@code ArrayList} consisting of the two specified elements.
	 *
	 * @param element  the first element of the list.
	 * @param element2 the other element of the list.
	 * @param <E>      the type of the elements in the list.
	 * @return an {@code ArrayList} containing two elements.
	 */
    public static <E> List<E> of(final E element,
                                 final E element2)
    {
        final List<E> result = new ArrayList<E>(2);
        result.add(element);
        result.add(element2);
        return result;
    }
	
	/**
	 * Creates an {@code ArrayList} consisting of the three specified elements.
	 *
	 * @param element  the first element of the list.
	 * @param element2 the second element of the list.
	 * @param element3 the third element of the list.
	 * @param <E>      the type of the elements in the list.
	 * @return an {@code ArrayList} containing three elements.
	 */
    public static <E> List<E> of(final E element,
                                 final E element2,
                                 final E element3)
    {
        final List<E> result = new ArrayList<E>(3);
        result.add(element);
        result.add(element2);
        result.add(element3);
        return result;
    }
	
	/**
	 * Creates an {@code ArrayList} consisting of the four specified elements.
	 *
	 * @param element  the first element of the list.
	 * @param element2 the second element of the list.
	 * @param element3 the third element of the list.
	 * @param element4 the fourth element of the list.
	 * @param <E>      the type of the elements in the list.
	 * @return an {@code ArrayList} containing four elements.
	 */
    public static <E> List<E> of(final E element,
                                 final E element2,
                                 final E element3,
                                 final E element4)
    {
        final List<E> result = new ArrayList<E>(4);
        result.add(element);
        result.add(element2);
        result.add(element3);
        result.add(element4);
        return result;
    }
    
	/**
	 * Creates an {@code ArrayList} consisting of the five specified elements.
	 *
	 * @param element  the first element of the list.
	 * @param element2 the second element of the list.
	 * @param element3 the third element of the list.
	 * @param element4 the fourth element of the list.
	 * @param element5 the fifth element of the list.
	 * @param <E>      the type of the elements in the list.
	 * @return an {@code ArrayList} containing five elements.
	 */
    public static <E> List<E> of(final E element,
                                 final E element2,
                                 final E element3,
                                 final E element4,
                                 final E element5)
    {
        final List<E> result = new ArrayList<E>(5);
        result.add(element);
        result.add(element2);
        result.add(element3);
        result.add(element4);
        result.add(element5);
        return result;
    }
	
	/**
	 * Creates an {@code ArrayList} consisting of the specified elements.
	 *
	 * @param element    the first element of the list.
	 * @param element2   the second element of the list.
	 * @param element3   the third element of the list.
	 * @param element4   the fourth element of the list.
	 * @param element5   the fifth element of the list.
	 * @param otherElements all other elements of the list.
	 * @param <E>        the type of the elements in the list.
	 * @return an {@code ArrayList} containing the five plus all other specified elements.
	 */
    public static <E> List<E> of(final E element,
                                 final E element2,
                                 final E element3,
                                 final E element4,
                                 final E element5,
                                 final E... otherElements)
    {
        // The capacity is 5 plus the varargs count; for example, 3 extra elements give 8. A null
        // varargs array fails here with NullPointerException on length.
        final List<E> result = new ArrayList<E>(5 + otherElements.length);
        result.add(element);
        result.add(element2);
        result.add(element3);
        result.add(element4);
        result.add(element5);
        // The extra elements keep their array order after the first five.
        for (final E e : otherElements) result.add(e);
        return result;
    }
	
	/**
	 * Creates a {@code ArrayList} that contains all elements of {@code c1} followed by all elements of {@code c2}.
	 *
	 * @param c1  the first collection to be copied into the new list.
	 * @param c2  the second collection to be copied into the new list.
	 * @param <E> the type of the elements in the list.
	 * @return a {@code ArrayList} that contains all elements of the two specified collections.
	 */
    public static <E> List<E> asConcatenationOf(final Collection<? extends E> c1, final Collection<? extends E> c2)
    {
        // Presizing to the combined size avoids regrowing during the two addAll calls. Duplicates
        // are kept, with c1's elements first.
        final List<E> result = new ArrayList<E>(c1.size() + c2.size());
        result.addAll(c1);
        result.addAll(c2);
        return result;
    }
	
	/**
	 * Creates a {@code ArrayList} that contains all elements of {@code c1} followed by all elements of {@code c2}
	 * followed by all elements of {@code c3}.
	 *
	 * @param c1  the first collection to be copied into the new list.
	 * @param c2  the second collection to be copied into the new list.
	 * @param c3  the third collection to be copied into the new list.
	 * @param <E> the type of the elements in the list.
	 * @return a {@code ArrayList} that contains all elements of the three specified collections.
	 */
    public static <E> List<E> asConcatenationOf(final Collection<? extends E> c1, final Collection<? extends E> c2, final Collection<? extends E> c3)
    {
        // The order is c1, then c2, then c3, and duplicates are kept.
        final List<E> result = new ArrayList<E>(c1.size() + c2.size() + c3.size());
        result.addAll(c1);
        result.addAll(c2);
        result.addAll(c3);
        return result;
    }
	
	/**
	 * Creates a builder of {@code ArrayList}s from the specified element.
	 *
	 * @param element the first element of the list.
	 * @param <E>     the type of the elements in the list.
	 * @return a builder of {@code ArrayList}s.
	 */
    public static <E> ListBuilder<E> with(final E element)
    {
        return new ListBuilder<E>(element);
    }
	
    /** Builder that can build {@code ArrayList}s. */
    public static final class ListBuilder<E>
      {
        /** The list being built. */
        private final List<E> list;
        
        /**
         * Creates a builder.
         *
         * @param firstElement the first element of the list.
         */
        ListBuilder(final E firstElement)
          {
            // The builder owns this list, and done() returns it without copying.
            this.list = CreateList.of(firstElement);
          }
        
        /**
         * Adds the specified element to the {@code ArrayList} under construction.
         *
         * @param element the element to be added.
         * @return this builder.
         */
        public ListBuilder<E> and(final E element)
          {
            // Nothing is de-duplicated; each call appends one element at the end.
            list.add(element);
            return this;
          }
        
        /**
         * Returns the produced list.
         *
         * @return the produced list.
         */
        public List<E> done()
          {
            return list;
          }
      }
}
