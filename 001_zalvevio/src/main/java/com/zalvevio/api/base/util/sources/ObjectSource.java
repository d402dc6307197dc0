/*
 * A read-only, indexed sequence of objects, read one at a time or bulk-copied.
 */
package com.zalvevio.api.base.util.sources;

public interface ObjectSource<T extends Object> {
    int length();

    T get(int i);

    void arrayCopy(int srcPos, T[] dst, int dstPos, int length);
}
