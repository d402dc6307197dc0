/*
 * A read-only, indexed sequence of bytes, read one at a time or bulk-copied.
 */
package com.zalvevio.api.base.util.sources;

public interface ByteSource {
    public int length();

    public byte get(int i);

    public void arrayCopy(int srcPos, byte[] dst, int dstPos, int length);
}
