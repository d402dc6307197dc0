/*
 * Static factories for boolean sets and lists. Mutable factories build a new MutableBooleanSet or
 * MutableBooleanList on each call. Immutable set factories never allocate: they check whether true
 * and false occur and return one of four shared constants. Immutable list factories return shared
 * constants for empty and single-element input. Otherwise they build an ImmutableBooleanList,
 * which copies the source array unless immutableListWrapping is used.
 */
package com.zalvevio.api.base.util.primitive.bools;

import com.zalvevio.api.base.util.ArrayTools;

import java.util.Collection;

public final class BooleanCollections {

    private BooleanCollections() {
    }

    /**
     * These are the same objects as the ImmutableBooleanSet and ImmutableBooleanList singletons,
     * so for example immutableSetOf(true) == SINGLETON_SET_TRUE holds.
     */
    public static final BooleanSet EMPTY_SET = ImmutableBooleanSet.EMPTY;
    public static final BooleanSet SINGLETON_SET_TRUE = ImmutableBooleanSet.TRUE;
    public static final BooleanSet SINGLETON_SET_FALSE = ImmutableBooleanSet.FALSE;
    public static final BooleanSet FULL_SET = ImmutableBooleanSet.BOTH;
    public static final BooleanList EMPTY_LIST = ImmutableBooleanList.EMPTY;
    public static final BooleanList SINGLETON_LIST_TRUE = ImmutableBooleanList.TRUE;
    public static final BooleanList SINGLETON_LIST_FALSE = ImmutableBooleanList.FALSE;

    /**
     * Each call returns a new, independent set that starts empty.
     */
    public static BooleanSet mutableSetOf() {
        return new MutableBooleanSet();
    }

    public static BooleanSet mutableSetOf(boolean value) {
        return new MutableBooleanSet(value);
    }

    public static BooleanSet mutableSetOf(boolean value0, boolean value1) {
        return new MutableBooleanSet(value0, value1);
    }

    /**
     * Calls with one or two arguments bind to the more specific overloads above; this one handles
     * zero or three or more values.
     */
    public static BooleanSet mutableSetOf(boolean... values) {
        return new MutableBooleanSet(values);
    }

    public static BooleanSet mutableSetOf(BooleanCollection values) {
        return new MutableBooleanSet(values);
    }

    public static BooleanSet mutableSetOf(Collection<Boolean> values) {
        return new MutableBooleanSet(values);
    }

    public static BooleanSet immutableSetOf() {
        return EMPTY_SET;
    }

    public static BooleanSet immutableSetOf(boolean value) {
        return (value ? SINGLETON_SET_TRUE : SINGLETON_SET_FALSE);
    }

    /**
     * Equal values collapse to a singleton chosen by immutableSetOf(boolean). Differing values
     * mean both true and false are present. Example: (true, false) gives FULL_SET, and (false,
     * false) gives SINGLETON_SET_FALSE.
     */
    public static BooleanSet immutableSetOf(boolean value0, boolean value1) {
        if (value0 == value1) {
            value0 = value1;
        } else {
            return FULL_SET;
        }
        return immutableSetOf(value0);
    }

    /**
     * Two scans decide presence, with an indexOf result of 0 or more counting as present. The four
     * outcomes map to the four constants. Example: {false, false, true} gives FULL_SET, and an
     * empty array gives EMPTY_SET.
     */
    public static BooleanSet immutableSetOf(boolean... values) {
        boolean containsTrue = ArrayTools.indexOf(values, true) >= 0;
        boolean containsFalse = ArrayTools.indexOf(values, false) >= 0;
        if (containsTrue) {
            return containsFalse ? FULL_SET : SINGLETON_SET_TRUE;
        }
        // containsTrue is reused to hold containsFalse; true is known to be absent at this point.
        containsTrue = containsFalse;
        return containsTrue ? SINGLETON_SET_FALSE : EMPTY_SET;
    }

    public static BooleanSet immutableSetOf(BooleanCollection collection) {
        boolean containsTrue = collection.contains(true);
        boolean containsFalse = collection.contains(false);
        if (containsTrue) {
            return containsFalse ? FULL_SET : SINGLETON_SET_TRUE;
        }
        containsTrue = containsFalse;
        return (containsTrue ? SINGLETON_SET_FALSE
                : EMPTY_SET);
    }

    /**
     * contains(true) autoboxes to Boolean.TRUE and compares with equals, so null elements match
     * neither value and do not affect the result.
     */
    public static BooleanSet immutableSetOf(Collection<Boolean> collection) {
        boolean containsTrue = collection.contains(true);
        boolean containsFalse = collection.contains(false);
        if (containsTrue) {
            return containsFalse ? FULL_SET : SINGLETON_SET_TRUE;
        }
        containsTrue = containsFalse;
        return containsTrue ? SINGLETON_SET_FALSE : EMPTY_SET;
    }

    public static BooleanList mutableListOf() {
        return new MutableBooleanList();
    }

    public static BooleanList mutableListOf(boolean value) {
        return new MutableBooleanList(value);
    }

    public static BooleanList mutableListOf(boolean... source) {
        return new MutableBooleanList(source);
    }

    public static BooleanList mutableListOf(Collection<Boolean> values) {
        return new MutableBooleanList(values);
    }

    public static BooleanList mutableListOf(BooleanCollection values) {
        return new MutableBooleanList(values);
    }

    public static BooleanList immutableListOf() {
        return EMPTY_LIST;
    }

    public static BooleanList immutableListOf(boolean value) {
        return (value ? ImmutableBooleanList.TRUE : ImmutableBooleanList.FALSE);
    }

    /**
     * Lengths 0 and 1 map to shared constants. Longer arrays are cloned, so later writes by the
     * caller do not reach the list. Example: {true} gives SINGLETON_LIST_TRUE, while {true, false}
     * gives a new list over a copy.
     */
    public static BooleanList immutableListOf(boolean... array) {
        int length = array.length;
        if (length == 0) {
            return EMPTY_LIST;
        }
        if (length != 1) {
            return new ImmutableBooleanList(array, true);
        }
        // length is reused as a 0/1 flag for the single element.
        length = (array[0] ? 1 : 0);
        return (length != 0 ? SINGLETON_LIST_TRUE : SINGLETON_LIST_FALSE);
    }

    /**
     * Shares the caller's array without copying, so later writes to that array show through the
     * list. It also skips the constant shortcuts, so an empty array gives a new empty list, not
     * EMPTY_LIST.
     */
    public static BooleanList immutableListWrapping(boolean[] array) {
        return new ImmutableBooleanList(array, false);
    }

    public static BooleanList immutableListOf(Collection<Boolean> values) {
        boolean empty = values.isEmpty();
        if (empty) {
            return EMPTY_LIST;
        }
        // empty is reused here as the size-one flag.
        empty = values.size() == 1;
        if (empty) {
            // With exactly one element, contains(true) decides between the two singleton
            // constants.
            return values.contains(true)
                    ? SINGLETON_LIST_TRUE : SINGLETON_LIST_FALSE;
        }
        return new ImmutableBooleanList(values);
    }

    public static BooleanList immutableListOf(BooleanCollection bc) {
        boolean empty = bc.isEmpty();
        if (empty) {
            return EMPTY_LIST;
        }
        empty = bc.size() == 1;
        if (empty) {
            return bc.contains(true)
                    ? SINGLETON_LIST_TRUE : SINGLETON_LIST_FALSE;
        }
        return new ImmutableBooleanList(bc);
    }

}
