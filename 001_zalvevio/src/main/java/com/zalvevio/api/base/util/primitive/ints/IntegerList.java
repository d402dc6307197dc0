package com.zalvevio.api.base.util.primitive.ints;

import com.zalvevio.api.base.util.iterator.MovableIntegerIterator;
import com.zalvevio.api.base.util.primitive.PrimitiveList;

public interface IntegerList extends IntegerCollection, PrimitiveList<Integer, int[]> {

    /**
     * Returns a movable iterator for iterating through the elements of this list
     * without having to do any type conversions.
     */
    MovableIntegerIterator iterator();

    /**
     *
     * @see java.util.List#get(int)
     */
    int get(int index);

    /**
     *
     * @see java.util.List#set(int, java.lang.Object)
     */
    int set(int index, int element);

    /**
     *
     * @see java.util.List#indexOf(java.lang.Object)
     */
    int indexOf(int element);

    /**
     *
     * @see java.util.List#lastIndexOf(java.lang.Object)
     */
    int lastIndexOf(int element);

    /**
     *
     * @see java.util.List#remove(int)
     */
    int removeAt(int index);

    /**
     *
     * @see java.util.List#add(int, java.lang.Object)
     */
    void add(int index, int element);

    /**
     *
     * @see java.util.List#addAll(int, java.util.Collection)
     */
    void addAll(int index, IntegerCollection c);

    /**
     *
     * @see java.util.List#subList(int, int)
     */
    IntegerList subList(int fromIndex, int toIndex);


}
