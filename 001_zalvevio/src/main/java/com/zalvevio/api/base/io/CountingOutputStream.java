package com.zalvevio.api.base.io;

import java.io.IOException;
import java.io.OutputStream;

/**
	 Simple counter summing the total number of bytes passed through the stream.
	 Any OutputStream can use this for counting unless relying on accesses
	 to the internal buffer.
 */
public final class CountingOutputStream extends OutputStream {

    private final OutputStream out;
    private long counter;

    public CountingOutputStream(OutputStream out) {
	this.out = out;
    }

    /**
	 * Returns the number of bytes written to the stream.
	 *
	 * @return the total number of bytes written
     */
    public long getByteCount() {
		return counter;
	}

    public void write(int b) throws IOException {
	out.write(b);
	// The counter is updated only after the delegate write returns, so bytes from a write that
	// throws are not counted.
	counter += 1;
    }

    public void write(byte[] b) throws IOException {
	out.write(b);
	counter += b.length;
    }

    public void write(byte[] b, int off, int len) throws IOException {
	out.write(b,off,len);
	counter += len;
    }

    /**
     * flush is not overridden; OutputStream's default flush does nothing, so the underlying stream
     * is flushed only on close or by its own behaviour.
     */
    public void close() throws IOException {
	out.close();
    }

}
