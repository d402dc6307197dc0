/*
 * Boolean set stored as a Set of the Bool enum, with membership, size and iteration delegated to
 * that set. Every mutator here throws UnsupportedOperationException. MutableBooleanSet subclasses
 * this class and overrides the mutators to change inner directly, which is why inner is
 * package-visible rather than private. Bool.of converts single values, arrays and collections.
 * Bool's helpers build the array, list and set copies.
 */
package com.zalvevio.api.base.util.primitive.bools;

import com.zalvevio.api.base.util.iterator.BooleanIterator;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class ImmutableBooleanSet implements BooleanSet {

    /**
     * The EnumSet built by the constructors here is itself mutable; immutability comes from the
     * overridden methods alone.
     */
    final Set<Bool> inner;
    /**
     * Shared instances, also exposed as BooleanCollections constants; their mutators all throw.
     */
    public static final BooleanSet EMPTY = new ImmutableBooleanSet();
    public static final BooleanSet TRUE = new ImmutableBooleanSet(true);
    public static final BooleanSet FALSE = new ImmutableBooleanSet(false);
    public static final BooleanSet BOTH = new ImmutableBooleanSet(false, true);

    public ImmutableBooleanSet() {
        this.inner = EnumSet.noneOf(Bool.class);
    }

    public ImmutableBooleanSet(boolean value) {
        this.inner = EnumSet.of(Bool.of(value));
    }

    /**
     * EnumSet.of collapses duplicates, so equal arguments give a one-element set.
     */
    public ImmutableBooleanSet(boolean value0, boolean value1) {
        this.inner = EnumSet.of(Bool.of(value0), Bool.of(value1));
    }

    public ImmutableBooleanSet(boolean... values) {
        this.inner = Bool.of(values);
    }

    public ImmutableBooleanSet(Collection<Boolean> values) {
        this.inner = Bool.of(values);
    }

    public ImmutableBooleanSet(BooleanCollection values) {
        this.inner = Bool.of(values);
    }

    @Override
    public boolean add(boolean o) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(BooleanCollection c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean contains(boolean o) {
        return inner.contains(Bool.of(o));
    }

    /**
     * c is first converted to a Set of Bool so it can be compared with inner.
     */
    @Override
    public boolean containsAll(BooleanCollection c) {
        return inner.containsAll(Bool.of(c));
    }

    @Override
    public void complement() {
        throw new UnsupportedOperationException();
    }

    @Override
    public BooleanIterator iterator() {
        // Wraps the inner iterator. Values come out in Bool's declaration order, and each is
        // unboxed through its b field.
        return new BooleanIterator() {
            private final Iterator<Bool> it = inner.iterator();

            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public boolean next() {
                return it.next().b;
            }
        };
    }

    @Override
    public boolean remove(boolean o) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean removeAll(BooleanCollection c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean retainAll(BooleanCollection c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isEmpty() {
        return inner.isEmpty();
    }

    @Override
    public int size() {
        return inner.size();
    }

    @Override
    public boolean[] toArray() {
        return Bool.toArray(inner);
    }

    @Override
    public List<Boolean> toList() {
        return Bool.toWrapperList(inner);
    }

    @Override
    public Set<Boolean> toSet() {
        return Bool.toWrapperSet(inner);
    }
}
