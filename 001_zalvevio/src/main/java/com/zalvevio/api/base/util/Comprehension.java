package com.zalvevio.api.base.util;

import com.zalvevio.api.base.util.iterator.ByteIterator;
import com.zalvevio.api.base.util.iterator.DoubleIterator;
import com.zalvevio.api.base.util.iterator.IntegerIterator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Utility class for common methods to simulate comprehension of collections.
 */
public final class Comprehension
{
    /** Private constructor to prevent instantiation of the class (it's utility-only). */
    private Comprehension() { }
    
    /**
     * Returns an implementation of Iterator over all elements in {@code c1} and {@code c2}.
     *
     * @param c1 the first collection whose elements will be placed in the iterator created by this method.
     * @param c2 the second collection whose elements will be placed in the iterator created by this method.
     * @param <E> the class of the elements.
     * @return an Iterator over all elements in the specified collections.
     */
    public static <E> Iterator<E> flatten(final Collection<? extends E> c1, final Collection<? extends E> c2)
    {
        // The list fixes the order: every element of c1 is returned before any element of c2.
        final List<Collection<? extends E>> collections = new ArrayList<Collection<? extends E>>(2);
        collections.add(c1);
        collections.add(c2);
        return flatten(collections.iterator());
    }
    
    /**
     * Returns an Iterator that iterates over all elements in {@code c1}, {@code c2} and {@code c3}.
     *
     * @param c1 the first collection whose elements will be placed in the iterator created by this method.
     * @param c2 the second collection whose elements will be placed in the iterator created by this method.
     * @param c3 the third collection whose elements will be placed in the iterator created by this method.
     * @param <E> the class of the elements.
     * @return an Iterator over all elements in the specified collections.
     */
    public static <E> Iterator<E> flatten(final Collection<? extends E> c1, final Collection<? extends E> c2,
                                          final Collection<? extends E> c3)
    {
        // The order is c1, then c2, then c3, all delegated to the Iterator-based overload.
        final List<Collection<? extends E>> collections = new ArrayList<Collection<? extends E>>(3);
        collections.add(c1);
        collections.add(c2);
        collections.add(c3);
        return flatten(collections.iterator());
    }
    
    /**
     * Returns an Iterator that iterates over all elements in the collections.
     *
     * @param collections the Iterable whose contained Iterables should be iterated over.
     * @param <E> the class of the elements.
     * @return an Iterator over all elements in the specified collections.
     */
    public static <E> Iterator<E> flatten(final Iterable<? extends Iterable<? extends E>> collections)
    {
        // Every overload taking Iterables or Collections ends in the Iterator-based overload
        // below.
        return flatten(collections.iterator());
    }
    
    /**
     * Returns an Iterator that iterates over all elements in the collections.
     *
     * @param collections the Iterator whose contained Iterables should be iterated over.
     * @param <E> the class of the elements.
     * @return an Iterator over all elements in the specified collections.
     */
    public static <E> Iterator<E> flatten(final Iterator<? extends Iterable<? extends E>> collections)
    {
        // This adapter calls iterator() on each collection only when the outer iterator reaches
        // it. A collection is therefore read at the point it is reached, not when flatten is
        // called.
        Iterator<? extends Iterator<? extends E>> iterators = new Iterator<Iterator<? extends E>>()
        {
            // There is one more inner iterator exactly when there is one more Iterable. An empty
            // Iterable still counts as a step here.
            public boolean hasNext() { return collections.hasNext(); }
            public Iterator<? extends E> next() { return collections.next().iterator(); }
            // Removing through this adapter is not supported. It throws AssertionError, not
            // UnsupportedOperationException, so callers that catch the latter will not catch this.
            public void remove() { throw new AssertionError(); }
        };
        return Comprehension.flattenIteratorOfIterators(iterators);
    }
    
    /**
     * Returns an Iterator that iterates over all elements of the two specified iterators.
     *
     * @param iterators1 the first Iterator whose elements should be iterated over.
     * @param iterators2 the second Iterator whose elements should be iterated over.
     * @param <E> the class of the elements.
     * @return an Iterator over all elements in the specified iterators.
     */
    public static <E> Iterator<E> flattenIterators(final Iterator<? extends E> iterators1,
                                                   final Iterator<? extends E> iterators2)
    {
        // The elements of iterators1 are returned before those of iterators2. Both iterators are
        // consumed, not copied.
        final List<Iterator<? extends E>> iterators = new ArrayList<Iterator<? extends E>>(2);
        iterators.add(iterators1);
        iterators.add(iterators2);
        return flattenIteratorOfIterators(iterators.iterator());
    }

    /**
     * Returns an Iterator that iterates over all elements of the iterators in the collection.
     *
     * @param collections the Collection whose contained Iterators should be iterated over.
     * @param <E> the class of the elements.
     * @return an Iterator over all elements in the specified iterators.
     */
    public static <E> Iterator<E> flattenCollectionOfIterators(final Collection<? extends Iterator<? extends E>> collections)
    {
        // The order of the inner iterators follows the collection's own iteration order.
        return flattenIteratorOfIterators(collections.iterator());
    }
    
    /**
     * Returns an Iterator that iterates over all iterators in the specified Iterator.
     *
     * @param iterators the Iterator whose elements should be iterated over.
     * @param <E> the class of the elements.
     * @return an Iterator over all elements in all specified iterators.
     */
    public static <E> Iterator<E> flattenIteratorOfIterators(final Iterator<? extends Iterator<? extends E>> iterators)
    {
        // All of the generic flatten variants end up here.
        return new FlatteningIterator<E>(iterators);
    }
    
    /**
     * This is the int counterpart of flattenIteratorOfIterators, over IntegerIterator values.
     */
    public static IntegerIterator flattenIteratorOfIntegerIterators(final Iterator<? extends IntegerIterator> iterators) {
        return new FlatteningIntegerIterator(iterators);
    }
    
    
    /**
     * This is the double counterpart of flattenIteratorOfIterators, over DoubleIterator values.
     */
    public static DoubleIterator flattenIteratorOfDoubleIterators(final Iterator<? extends DoubleIterator> iterators) {
        return new FlatteningDoubleIterator(iterators);
    }
    
    /**
     * This is the byte counterpart of flattenIteratorOfIterators, over ByteIterator values.
     */
    public static ByteIterator flattenIteratorOfByteIterators(final Iterator<? extends ByteIterator> iterators) {
        return new FlatteningByteIterator(iterators);
    }
}
