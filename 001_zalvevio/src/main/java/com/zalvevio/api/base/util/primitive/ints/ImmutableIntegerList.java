/*
 * Holds a fixed sequence of ints in one array and serves the list contract of AbstractIntegerList
 * through fastGet and size. Every in-place or structural change (range add and remove, set, sort,
 * reverse, permute) throws UnsupportedOperationException, so the contents change only if someone
 * writes to an array shared with this list.
 */
package com.zalvevio.api.base.util.primitive.ints;

import com.zalvevio.api.base.math.permutation.Permutation;
import com.zalvevio.api.base.util.iterator.IntegerIterator;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

/**
 * Do not use this class name directly, use {@link IntegerCollections}.
 */
final class ImmutableIntegerList extends AbstractIntegerList implements IntegerList, IntegerArrayAccess {

    /**
     * When built with defensiveCopy false this is the caller's own array, so later writes to that
     * array show through the list.
     */
    final int[] array;

    /**
     * Shared zero-length instance that IntegerCollections.immutableListOf returns when given no
     * elements.
     */
    static final ImmutableIntegerList EMPTY = new ImmutableIntegerList();

    ImmutableIntegerList() {
        array = new int[0];
    }

    ImmutableIntegerList(int element) {
        array = new int[]{ element };
    }

    ImmutableIntegerList(int[] array, boolean defensiveCopy) {
        this.array = defensiveCopy ? array.clone() : array;
    }

    ImmutableIntegerList(Collection<Integer> collection) {
        // The size is read once and exactly that many elements are pulled from the iterator; a
        // null element fails on unboxing.
        array = new int[collection.size()];
        Iterator<Integer> it = collection.iterator();
        for (int i = 0; i < array.length; i++) {
            array[i] = it.next();
        }
    }

    ImmutableIntegerList(IntegerCollection collection) {
        array = new int[collection.size()];
        IntegerIterator it = collection.iterator();
        for (int i = 0; i < array.length; i++) {
            array[i] = it.next();
        }
    }

    @Override
    public int[] array() {
        // Hands out the backing array itself, unlike toArray, which returns a clone.
        return array;
    }

    @Override
    protected int fastGet(int index) {
        return array[index];
    }

    @Override
    public int size() {
        return array.length;
    }

    @Override
    public int[] toArray() {
        return array.clone();
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(array);
    }

    @Override
    public String toString() {
        return Arrays.toString(array);
    }

    @Override
    protected void removeRange(int idx, int length) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected void addRange(int idx, int length) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected void fastSet(int idx, int element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void sort() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void reverse() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void permute(Permutation p) {
        throw new UnsupportedOperationException();
    }

}
