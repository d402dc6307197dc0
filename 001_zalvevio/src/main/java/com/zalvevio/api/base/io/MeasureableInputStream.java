/*
 * Decorates an InputStream and keeps a running count of the bytes returned by its three read
 * methods; every other method, including equals, hashCode and toString, forwards straight to the
 * wrapped stream. The count is read with getBytesReadCount.
 */
package com.zalvevio.api.base.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * An InputStream that decorates another inputstream and keeps track of
 * the number of bytes read
 */
public final class MeasureableInputStream extends InputStream {

    private InputStream src;
    /**
     * Counts only bytes actually delivered: bytes passed over by skip are not included, and bytes
     * read again after mark and reset are counted again.
     */
    private long bytesRead = 0L;

    public MeasureableInputStream(InputStream stream) {
        this.src = stream;
    }

    @Override
    public int read() throws java.io.IOException {
        int value = src.read();
        // -1 signals end of stream and is not a byte.
        if (value != -1) {
            bytesRead += 1L;
        }
        return value;
    }

    @Override
    public int read(byte b[]) throws java.io.IOException {
        int bytes = src.read(b);
        // End of stream returns -1 and a zero-length request returns 0; neither changes the count.
        if (bytes > 0) {
            bytesRead += (long) bytes;
        }
        return bytes;
    }

    @Override
    public int read(byte b[], int off, int len) throws java.io.IOException {
        int bytes = src.read(b, off, len);
        if (bytes > 0) {
            bytesRead += (long) bytes;
        }
        return bytes;
    }

    @Override
    public int available() throws java.io.IOException {
        return src.available();
    }

    @Override
    public void close() throws java.io.IOException {
        src.close();
    }

    @Override
    public boolean equals(Object obj) {
        return src.equals(obj);
    }

    @Override
    public int hashCode() {
        return src.hashCode();
    }

    @Override
    public void mark(int readlimit) {
        src.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return src.markSupported();
    }

    @Override
    public void reset() throws java.io.IOException {
        src.reset();
    }

    @Override
    public long skip(long n) throws java.io.IOException {
        return src.skip(n);
    }

    @Override
    public String toString() {
        return src.toString();
    }

    /**
     * 
     * @return The number of bytes read from this stream
     */
    public long getBytesReadCount() {
        return bytesRead;
    }
}
