/*
 * A read-only, indexed sequence of chars, read one at a time or bulk-copied.
 */
package com.zalvevio.api.base.util.sources;

public interface CharSource {

    int length();

    char get(int i);

    void arrayCopy(int srcPos, char[] dst, int dstPos, int length);
}
