/*
 * A read-only, indexed sequence of doubles, read one at a time or bulk-copied.
 */
package com.zalvevio.api.base.util.sources;

public interface DoubleSource {

    int length();

    double get(int i);

    void arrayCopy(int srcPos, double[] dst, int dstPos, int length);
}
