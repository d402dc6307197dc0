/*
 * Static factories returning small iterables over zero to three given elements, backed by
 * Collections for zero or one element and by CreateList otherwise.
 */
package com.zalvevio.api.base.util;

import java.util.Collections;

public final class Iterate  {

    private Iterate() {}

    /** Return an empty iterable. */
    public static <T> Iterable<T> over() {
        return Collections.emptyList();
    }

    public static <T> Iterable<T> over(T t) {
        return Collections.singletonList(t);
    }

    public static <T> Iterable<T> over(T t0, T t1) {
        return CreateList.of(t0, t1);
    }

    public static <T> Iterable<T> over(T t0, T t1, T t2) {
        return CreateList.of(t0, t1, t2);
    }
}
