/*
 * Mutable boolean set that reuses ImmutableBooleanSet's storage and read methods and overrides
 * each mutator to change the inherited inner set directly.
 */
package com.zalvevio.api.base.util.primitive.bools;

import java.util.Collection;

final class MutableBooleanSet extends ImmutableBooleanSet {

    /**
     * The implicit superclass call starts inner as an empty EnumSet.
     */
    public MutableBooleanSet() {

    }

    public MutableBooleanSet(boolean value) {
        super(value);
    }

    public MutableBooleanSet(boolean value0, boolean value1) {
        super(value0, value1);
    }

    public MutableBooleanSet(boolean... values) {
        super(values);
    }

    public MutableBooleanSet(Collection<Boolean> values) {
        super(values);
    }

    public MutableBooleanSet(BooleanCollection values) {
        super(values);
    }

    @Override
    public boolean add(boolean o) {
        return inner.add(Bool.of(o));
    }

    /**
     * c is converted to a Set of Bool first; the result tells whether inner changed.
     */
    @Override
    public boolean addAll(BooleanCollection c) {
        return inner.addAll(Bool.of(c));
    }

    /**
     * Toggles each Bool constant: present ones are removed and absent ones are added.
     */
    @Override
    public void complement() {
        for (Bool b : Bool.values()) {
            if (this.inner.contains(b)) {
                this.inner.remove(b);
            } else {
                this.inner.add(b);
            }
        }
    }

    @Override
    public boolean remove(boolean o) {
        return inner.remove(Bool.of(o));
    }

    @Override
    public boolean removeAll(BooleanCollection c) {
        return inner.removeAll(Bool.of(c));
    }

    @Override
    public boolean retainAll(BooleanCollection c) {
        return inner.retainAll(Bool.of(c));
    }

    @Override
    public void clear() {
        inner.clear();
    }

}
