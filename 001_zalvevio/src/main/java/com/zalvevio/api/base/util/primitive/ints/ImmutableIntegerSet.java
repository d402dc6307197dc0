/*
 * Stores a set of ints as boxed Integers in a LinkedHashSet, so iteration, toArray and toList
 * follow first-insertion order and duplicates collapse, for example 3, 1, 3 gives 3, 1. Read
 * operations delegate to that set, while every mutator here throws UnsupportedOperationException.
 * The set field is shared with the MutableIntegerSet subclass, which overrides the mutators. The
 * static hashSetFrom helpers turn either kind of argument collection into a fresh LinkedHashSet
 * for bulk operations.
 */
package com.zalvevio.api.base.util.primitive.ints;

import com.zalvevio.api.base.util.iterator.IntegerIterator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Do not use this class name directly, use {@link IntegerCollections}.
 */
class ImmutableIntegerSet implements IntegerSet {

    public static final IntegerSet EMPTY = new ImmutableIntegerSet();

    /**
     * Never handed out directly: toList and toSet each return a new collection built from it.
     */
    final Set<Integer> set;

    public ImmutableIntegerSet() {
        set = new LinkedHashSet<Integer>();
    }

    public ImmutableIntegerSet(int element) {
        set = new LinkedHashSet<Integer>();
        set.add(element);
    }

    public ImmutableIntegerSet(int... elements) {
        set = new LinkedHashSet<Integer>();
        for (int e : elements) {
            set.add(e);
        }
    }

    public ImmutableIntegerSet(IntegerCollection collection) {
        set = hashSetFrom(collection);
    }

    public ImmutableIntegerSet(Collection<Integer> collection) {
        set = hashSetFrom(collection);
    }

    // Immutable collection!

    @Override
    public boolean add(int element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(IntegerCollection c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean contains(int element) {
        return set.contains(element);
    }

    @Override
    public boolean containsAll(IntegerCollection collection) {
        // The argument is first copied into a LinkedHashSet, so each call costs time and memory in
        // proportion to the argument's size.
        return set.containsAll(hashSetFrom(collection));
    }

    @Override
    public IntegerIterator iterator() {
        // Adapts the boxed iterator so callers get plain ints; each next call unboxes one Integer
        // in insertion order.
        return new IntegerIterator() {
            private Iterator<Integer> inner = set.iterator();

            @Override
            public boolean hasNext() {
                return inner.hasNext();
            }

            @Override
            public int next() {
                return inner.next();
            }
        };
    }

    @Override
    public boolean remove(int o) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean removeAll(IntegerCollection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean retainAll(IntegerCollection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isEmpty() {
        return set.isEmpty();
    }

    @Override
    public int size() {
        return set.size();
    }

    @Override
    public int[] toArray() {
        // size() is taken before the walk, so the loop reads exactly as many elements as the set
        // holds, in insertion order.
        int[] array = new int[size()];
        Iterator<Integer> it = set.iterator();
        for (int i = 0; i < array.length; i++) {
            array[i] = it.next();
        }
        return array;
    }

    @Override
    public List<Integer> toList() {
        return new ArrayList<Integer>(set);
    }

    @Override
    public Set<Integer> toSet() {
        return new LinkedHashSet<Integer> (set);
    }

    // Conversions

    static Set<Integer> hashSetFrom(IntegerCollection collection) {
        // Fast path for this class and its mutable subclass: the inner set is copied directly
        // instead of unboxing every element through an IntegerIterator.
        if (collection instanceof ImmutableIntegerSet) {
            return new LinkedHashSet<Integer>(((ImmutableIntegerSet) collection).set);
        }
        Set<Integer> set = new LinkedHashSet<Integer>();
        IntegerIterator it = collection.iterator();
        while (it.hasNext()) {
            set.add(it.next());
        }
        return set;
    }

    static Set<Integer> hashSetFrom(Collection<Integer> collection) {
        return new LinkedHashSet<Integer>(collection);
    }
}
