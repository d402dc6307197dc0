/*
 * A read-only, indexed sequence of booleans, read one at a time or bulk-copied.
 */
package com.zalvevio.api.base.util.sources;

public interface BooleanSource {
    public int length();

    public boolean get(int i);

    public void arrayCopy(int srcPos, boolean[] dst, int dstPos, int length);
}
