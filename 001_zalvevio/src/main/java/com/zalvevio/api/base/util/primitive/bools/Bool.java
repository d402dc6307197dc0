/*
 * Maps each primitive boolean to one of two enum constants, so that collections of booleans can be
 * held in EnumSets and turned back into primitive arrays, Boolean lists or Boolean sets. Each of
 * overload adds the values one by one to a fresh EnumSet, so duplicates collapse and the result
 * has at most two members. The reverse conversions all pass through toArray, which fixes their
 * element order.
 */
package com.zalvevio.api.base.util.primitive.bools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.zalvevio.api.base.util.iterator.BooleanIterator;

/**
 * The two boolean values as enum constants, so that sets of booleans can be EnumSets.
 */
enum Bool {
    FALSE(false), TRUE(true);

    final boolean b;

    Bool(boolean b) {
        this.b = b;
    }

    static Bool of(boolean value) {
        return value ? TRUE : FALSE;
    }

    static EnumSet<Bool> of(boolean[] values) {
        EnumSet<Bool> result = EnumSet.noneOf(Bool.class);
        for (boolean value : values) {
            result.add(of(value));
        }
        return result;
    }

    static EnumSet<Bool> of(Collection<Boolean> values) {
        EnumSet<Bool> result = EnumSet.noneOf(Bool.class);
        for (Boolean value : values) {
            // Unboxing a null element here throws NullPointerException.
            result.add(of(value.booleanValue()));
        }
        return result;
    }

    static EnumSet<Bool> of(BooleanCollection values) {
        EnumSet<Bool> result = EnumSet.noneOf(Bool.class);
        BooleanIterator it = values.iterator();
        while (it.hasNext()) {
            result.add(of(it.next()));
        }
        return result;
    }

    /**
     * @return the values of the set in declaration order (false before true)
     */
    static boolean[] toArray(Set<Bool> set) {
        boolean[] result = new boolean[set.size()];
        int i = 0;
        // Walking values() instead of the set fixes the order for any Set type: {TRUE, FALSE}
        // gives [false, true]. i grows only on a hit, so the array fills to exactly set.size().
        for (Bool value : values()) {
            if (set.contains(value)) {
                result[i++] = value.b;
            }
        }
        return result;
    }

    static List<Boolean> toWrapperList(Set<Bool> set) {
        List<Boolean> result = new ArrayList<Boolean>(set.size());
        for (boolean value : toArray(set)) {
            result.add(Boolean.valueOf(value));
        }
        return result;
    }

    static Set<Boolean> toWrapperSet(Set<Bool> set) {
        // Holds at most two Booleans.
        return new HashSet<Boolean>(toWrapperList(set));
    }
}
