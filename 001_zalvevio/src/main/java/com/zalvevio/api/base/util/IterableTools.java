package com.zalvevio.api.base.util;

import com.zalvevio.api.base.math.misc.Predicate;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class IterableTools {

    /**
     * Return an iterable over the items in the given arrays.
     */
    public static <E> Iterable<E> asIterable(E[] elements, E... elementss) {
        List<Iterable<? extends E>> lists = CreateList.of(Arrays.asList(elements),
                Arrays.asList(elementss));
        return flatten(lists);
    }

    /**
     * Return an iterable over the elements in all the iterable for the input iterable. E.g. pass in a list,
     * and the result will iterate over the elements provided by iterating over all lists in the input list.
     */
    public static <E> Iterable<E> flatten(final Iterable<? extends Iterable<? extends E>> iterables) {
        return new Iterable<E>() {
            @Override
            public Iterator<E> iterator() {
                return Comprehension.flatten(iterables.iterator());
            }
        };
    }

    /** Return the first element accepted by the filter, or null if there is none. */
    public static <E> E filter(Iterable<? extends E> iterable, Filter<E> filter) {
        for (E e : iterable) {
            if (filter.doesInclude(e)) {
                return e;
            }
        }
        return null;
    }

    /**
     * @return An iterable with the mapped elements.
     */
    public static <S,T> Iterable<T> getMappedIterable(final Iterable<S> source, final Mapper<? super S, ? extends T> mapper) {
        return new Iterable<T>() {
            @Override
            public Iterator<T> iterator() {
                return IteratorTools.getMappedIterator(source.iterator(), mapper);
            }
        };
    }

    /**
     * Is the iterable null or without elements?
     */
     @SuppressWarnings("ConstantConditions")
     public static <T> boolean isEmpty(Iterable<T> iterable) {
         return iterable == null || !iterable.iterator().hasNext();
     }

     /** Count the elements satisfying the predicate. */
     public static <E> int count(Iterable<E> iterable, Predicate<? super E> filter) {
         int result = 0;
         for (E e : iterable) {
             if (filter.isSatisfiedBy(e)) {
                 result++;
             }
         }
         return result;
     }

    /** Does any element satisfy the predicate? False for an empty iterable. */
    public static <E> boolean satisfyAny(Iterable<E> iterable, Predicate<? super E> filter) {
        if (isEmpty(iterable)) {
            return false;
        }
        for (E e : iterable) {
            if (filter.isSatisfiedBy(e)) {
                return true;
            }
        }
        return false;
    }

    /** Do all elements satisfy the predicate? False for an empty iterable. */
    public static <E> boolean satisfyAll(Iterable<E> iterable, Predicate<? super E> filter) {
        if (isEmpty(iterable)) {
            return false;
        }
        for (E e : iterable) {
            if (!filter.isSatisfiedBy(e)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Make a String representation by concatenating the String representation of all elements
     * with a separator in between.
     */
    public static <T> String toString(Iterable<? extends T> iterable, String separator) {
        StringBuilder b = new StringBuilder();
        for (Iterator<? extends T> iterator = iterable.iterator(); iterator.hasNext();) {
            Object o = iterator.next();
            if (b.length() > 0)  {
                b.append(separator);
            }
            b.append(o);
        }
        return b.toString();
    }

    /**
     * Linear search for the first occurrence of an object in an iterable.
     */
    public static <T> int indexOf(Iterable<? extends T> iterable, T t) {
        return IteratorTools.indexOf(iterable.iterator(), t);
    }

    /** Return a list with the mapped elements. */
    public static <S,T> List<T> getMappedList(Iterable<S> iterable, Mapper<? super S, ? extends T> mapper) {
        return IteratorTools.getList(IteratorTools.getMappedIterator(iterable.iterator(), mapper));
    }

    /**
     * Return a list with the elements for which the filter returned true.
     */
    public static <T> List<T> getFilteredList(Iterable<T> key, Filter<? super T> filter) {
        return IteratorTools.getList(IteratorTools.getFilteredIterator(key.iterator(), filter));
    }

    /**
     * Return a list with the mapped elements, leaving out those mapped to null.
     */
    public static <S,T> List<T> getMappedAndNullFilteredList(Iterable<S> iterable, Mapper<? super S, ? extends T> mapper) {
        return IteratorTools.getList(IteratorTools.getMappedAndNullFilteredIterator(iterable.iterator(), mapper));
    }


    /** Return an iterable over the single given element. */
    public static <E> Iterable<E> getSingletonIterable(final E e) {
        return new Iterable<E>() {
            @Override
            public Iterator<E> iterator() {
                return IteratorTools.getSingletonIterator(e);
            }
        };
    }

}
