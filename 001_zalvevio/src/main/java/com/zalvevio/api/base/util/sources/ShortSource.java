/*
 * A read-only, indexed sequence of shorts, read one at a time or bulk-copied.
 */
package com.zalvevio.api.base.util.sources;

public interface ShortSource {
    int length();

    short get(int i);

    void arrayCopy(int srcPos, short[] dst, int dstPos, int length);
}
