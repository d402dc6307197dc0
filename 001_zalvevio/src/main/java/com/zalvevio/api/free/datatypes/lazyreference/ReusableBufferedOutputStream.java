/*
 * Buffers writes to a stream in a byte array supplied by the caller.
 */
package com.zalvevio.api.free.datatypes.lazyreference;

import java.io.BufferedOutputStream;
import java.io.OutputStream;

final class ReusableBufferedOutputStream extends BufferedOutputStream
{

	public ReusableBufferedOutputStream(OutputStream out, byte[] buffer)
	{
		super(out);
		// Swaps out the array allocated by super(out) for the supplied one.
		this.buf = buffer;
	}
}
