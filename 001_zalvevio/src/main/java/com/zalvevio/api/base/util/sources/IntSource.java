/*
 * A read-only, indexed sequence of ints, read one at a time or bulk-copied.
 */
package com.zalvevio.api.base.util.sources;

public interface IntSource {
    int length();

    int get(int i);

    void arrayCopy(int srcPos, int[] dst, int dstPos, int length);
}
