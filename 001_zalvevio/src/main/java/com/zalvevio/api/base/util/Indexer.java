package com.zalvevio.api.base.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Assign indices to distinct instances of a type in order of occurrence (first instance gets index 0).
 * @param <T>
 */
public final class Indexer<T> {

    private final Map<T, Integer> map =  new HashMap<T, Integer>();

    public int indexOf(T t) {
        Integer i = map.get(t);
        if (i == null) {
            i = map.size();
            map.put(t, i);
        }
        return i;
    }

    /** Does the indexer has a valid index for the specified object. */
    public boolean hasIndexOf(T t) {
        return map.containsKey(t);
    }

}
