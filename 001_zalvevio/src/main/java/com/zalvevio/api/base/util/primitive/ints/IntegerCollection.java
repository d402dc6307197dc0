package com.zalvevio.api.base.util.primitive.ints;

import com.zalvevio.api.base.util.iterator.IntegerIterator;
import com.zalvevio.api.base.util.primitive.PrimitiveCollection;

/**
 * Interface for a primitive collection aware implementation of the
 * {@link java.util.Collection} interface.
 *
 */
public interface IntegerCollection extends PrimitiveCollection<Integer, int[]> {

    /**
     * Returns an iterator for iterating through the elements of this collection
     * without having to do any type conversions.
     */
    IntegerIterator iterator();

    /**
     *
     * @see java.util.Collection#contains(java.lang.Object)
     */
    boolean contains(int element);

    /**
     *
     * @see java.util.Collection#add(java.lang.Object)
     */
    boolean add(int element);

    /**
     *
     * @see java.util.Collection#remove(java.lang.Object)
     */
    boolean remove(int element);

    /**
     *
     * @see java.util.Collection#containsAll(java.util.Collection)
     */
    boolean containsAll(IntegerCollection c);

    /**
     *
     * @see java.util.Collection#addAll(java.util.Collection)
     */
    boolean addAll(IntegerCollection c);

    /**
     *
     * @see java.util.Collection#retainAll(java.util.Collection)
     */
    boolean retainAll(IntegerCollection c);

    /**
     *
     * @see java.util.Collection#removeAll(java.util.Collection)
     */
    boolean removeAll(IntegerCollection c);

}
