/*
 * A read-only, indexed sequence of longs, read one at a time or bulk-copied.
 */
package com.zalvevio.api.base.util.sources;

public interface LongSource {
    int length();

    long get(int i);

    void arrayCopy(int srcPos, long[] dst, int dstPos, int length);
}
