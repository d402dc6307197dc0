/*
 * Growable list of ints kept in an array at least as long as its size, where only the first size
 * slots belong to the list. removeRange and addRange shift the tail with System.arraycopy, and
 * ensureCapacity enlarges the array before an insert. These, with fastGet and fastSet, are the
 * primitives this class supplies to AbstractIntegerList.
 */
package com.zalvevio.api.base.util.primitive.ints;

import com.zalvevio.api.base.util.ArrayTools;
import com.zalvevio.api.base.util.iterator.IntegerIterator;

import java.util.Collection;
import java.util.Iterator;

final class MutableIntegerList extends AbstractIntegerList implements IntegerList, IntegerArrayAccess {

    public MutableIntegerList() {
        this.array = new int[10];
    }

    public MutableIntegerList(int element) {
        this.array = new int[11];
        array[0] = element;
        size = 1;
    }

    public MutableIntegerList(int[] elements) {
        size = elements.length;
        // Capacity is 110 percent of the size, computed in long and capped at Integer.MAX_VALUE;
        // size 100 gives 110, size 5 gives 5.
        array = new int[(int) Math.min(110L * size / 100, Integer.MAX_VALUE)]; // Overflow protection
        System.arraycopy(elements, 0, array, 0, elements.length);
    }

    public MutableIntegerList(IntegerCollection collection) {
        size = collection.size();
        array = new int[(int)Math.min(110L * size / 100, Integer.MAX_VALUE)];  // Overflow protection
        IntegerIterator it = collection.iterator();
        for (int i = 0; i < size; i++) {
            array[i] = it.next();
        }
    }

    public MutableIntegerList(Collection<Integer> elements) {
        size = elements.size();
        array = new int[(int)Math.min(110L * size / 100, Integer.MAX_VALUE)];  // Overflow protection
        Iterator<Integer> it = elements.iterator();
        for (int i = 0; i < size; i++) {
            array[i] = it.next();
        }
    }

    ////////////////////////////////
    ///// ARRAY MANIPULATION ///////
    ////////////////////////////////

    private int[] array;

    /**
     * Returns the inner array. Never change this!
     */
    @Override
    public int[] array() {
        return array;
    }

    @Override
    protected void removeRange(int idx, int length) {
        if (length == 0)
            return;
        // Only a tail after the removed span needs moving: size 8, idx 2, length 3 copies slots 5
        // to 7 down to 2 to 4 and leaves size 5.
        if (idx + length < size)
            System.arraycopy(array, idx + length, array, idx, size - (idx + length));
        size -= length;
    }

    @Override
    protected void addRange(int idx, int length) {
        if (length == 0)
            return;
        ensureCapacity(size + length);
        // The opened slots keep their old values, so callers must fill them with fastSet.
        if (idx <size)
            System.arraycopy(array, idx, array, idx + length, size - idx);
        size += length;
    }

    @Override
    protected int fastGet(int index) {
        return array[index];
    }

    @Override
    protected void fastSet(int index, int element) {
        array[index] = element;
    }

    @Override
    public int[] toArray() {
        return ArrayTools.getSubArray(array, 0, size);
    }

    /////////////////////////
    /////// METADATA ////////
    /////////////////////////

    private int size;

    @Override
    public int size() {
        return size;
    }

    ////////////////////////////////////
    ///// ARRAY SPACE MANAGEMENT ///////
    ////////////////////////////////////

    private void ensureCapacity(int capacity) {
        if (array.length >= capacity) {
            return;
        }
        // Grows by half plus one, or straight to the needed capacity if that is larger: length 10
        // needing 11 becomes 16, length 0 needing 1 becomes 1.
        int minGrowth = Math.max(3 * array.length / 2 + 1, capacity);
        array = ArrayTools.newLength(array, minGrowth);
    }

}
