/*
 * Buffers reads from a stream in a byte array supplied by the caller.
 */
package com.zalvevio.api.free.datatypes.lazyreference;

import java.io.BufferedInputStream;
import java.io.InputStream;

final class ReusableBufferedInputStream extends BufferedInputStream
{

	public ReusableBufferedInputStream(InputStream in, byte[] buffer)
	{
		super(in);
		// Replaces the array allocated by super(in), so the supplied array's length sets the
		// buffer size.
		this.buf = buffer;
	}
}
