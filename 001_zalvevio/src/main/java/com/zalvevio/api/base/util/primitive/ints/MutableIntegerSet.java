/*
 * Adds mutation to ImmutableIntegerSet by writing straight to the inherited LinkedHashSet, so new
 * elements keep insertion order. Bulk operations first copy the argument with hashSetFrom and
 * return whether this set changed.
 */
package com.zalvevio.api.base.util.primitive.ints;

import java.util.Collection;

final class MutableIntegerSet extends ImmutableIntegerSet {

    public MutableIntegerSet() {
        super();
    }

    public MutableIntegerSet(int element) {
        super(element);
    }

    public MutableIntegerSet(int... elements) {
        super(elements);
    }

    public MutableIntegerSet(IntegerCollection c) {
        super(c);
    }
    
    public MutableIntegerSet(Collection<Integer> c) {
        super(c);
    }

    // Important. This set is mutable
    
    @Override
    public boolean add(int element) {
        return set.add(element);
    }
    
    @Override
    public boolean addAll(IntegerCollection c) {
        // Elements already present keep their place; only new ones are appended at the end.
        return set.addAll(hashSetFrom(c));
    }
    
    @Override
    public boolean remove(int o) {
        return set.remove(o);
    }
    
    @Override
    public boolean removeAll(IntegerCollection c) {
        return set.removeAll(hashSetFrom(c));
    }
    
    @Override
    public boolean retainAll(IntegerCollection c) {
        // Surviving elements keep this set's order, not the argument's.
        return set.retainAll(hashSetFrom(c));
    }
    
    @Override
    public void clear() {
        set.clear();
    }

}
