/*
 * A read-only, indexed sequence of floats, read one at a time or bulk-copied.
 */
package com.zalvevio.api.base.util.sources;

public interface FloatSource {
    int length();

    float get(int i);

    void arrayCopy(int srcPos, float[] dst, int dstPos, int length);
}
