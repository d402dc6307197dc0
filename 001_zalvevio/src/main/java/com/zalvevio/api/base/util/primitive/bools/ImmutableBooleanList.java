/*
 * Fixed-content boolean list backed by a plain array whose length equals the size. Reads go
 * through fastGet, supplied to AbstractBooleanList. The element and range change hooks, plus sort,
 * reverse and permute, throw UnsupportedOperationException, so any mutating path that reaches them
 * fails. The shared EMPTY, FALSE and TRUE instances back the factory constants in
 * BooleanCollections.
 */
package com.zalvevio.api.base.util.primitive.bools;

import com.zalvevio.api.base.math.permutation.Permutation;
import com.zalvevio.api.base.util.ArrayTools;
import com.zalvevio.api.base.util.iterator.BooleanIterator;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

final class ImmutableBooleanList extends AbstractBooleanList implements BooleanList, BooleanArrayAccess {

    static final ImmutableBooleanList EMPTY = new ImmutableBooleanList();
    static final ImmutableBooleanList FALSE = new ImmutableBooleanList(false);
    static final ImmutableBooleanList TRUE = new ImmutableBooleanList(true);
    private final boolean[] array;

    ImmutableBooleanList() {
        this.array = new boolean[0];
    }

    ImmutableBooleanList(boolean value) {
        this.array = new boolean[]{value};
    }

    /**
     * With clone false, the list shares the caller's array and later writes to it change the
     * list's contents; immutableListWrapping uses this path.
     */
    ImmutableBooleanList(boolean[] source, boolean clone) {
        this.array = (clone ? source.clone() : source);
    }

    /**
     * The array is sized from size() and then filled by exactly that many next() calls, so the
     * collection must not change in between. A null element throws NullPointerException on
     * unboxing.
     */
    ImmutableBooleanList(Collection<Boolean> values) {
        array = new boolean[values.size()];
        Iterator<Boolean> it = values.iterator();
        for (int i = 0; i < array.length; ++i) {
            array[i] = it.next();
        }
    }

    ImmutableBooleanList(BooleanCollection values) {
        array = new boolean[values.size()];
        BooleanIterator it = values.iterator();
        for (int i = 0; i < array.length; ++i) {
            array[i] = it.next();
        }
    }

    /**
     * Returns the internal array itself so package code can read it without copying; writing to it
     * would change this list.
     */
    @Override
    public boolean[] array() {
        return this.array;
    }

    @Override
    protected boolean fastGet(int index) {
        return this.array[index];
    }

    @Override
    protected void removeRange(int from, int count) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected void addRange(int from, int count) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected void fastSet(int index, boolean element) {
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

    @Override
    public int size() {
        return this.array.length;
    }

    /**
     * Returns a copy, so callers cannot change the list through the result.
     */
    @Override
    public boolean[] toArray() {
        return this.array.clone();
    }

    @Override
    public List<Boolean> toList() {
        return ArrayTools.toList(this.array);
    }

    /**
     * Content-based hash over every element, equal to Arrays.hashCode of the same values.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(this.array);
    }

    @Override
    public String toString() {
        return Arrays.toString(this.array);
    }

}
