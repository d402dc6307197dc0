/*
 * Ordered boolean collection with index-based get, set, insert and remove, a movable iterator and
 * sublist views, on top of the primitive list operations.
 */
package com.zalvevio.api.base.util.primitive.bools;

import com.zalvevio.api.base.util.iterator.MovableBooleanIterator;
import com.zalvevio.api.base.util.primitive.PrimitiveList;

public interface BooleanList extends BooleanCollection, PrimitiveList<Boolean, boolean[]> {

    public MovableBooleanIterator iterator();

    public boolean get(int index);

    public boolean set(int index, boolean element);

    public int indexOf(boolean o);

    public int lastIndexOf(boolean o);

    /**
     * Removes by position; the inherited remove(boolean) removes by value.
     */
    public boolean removeAt(int index);

    public void add(int index, boolean element);

    public void addAll(int i, BooleanCollection c);

    @Override
    public BooleanList subList(int i, int k);
}
