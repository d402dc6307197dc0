/*
 * Collects written bytes, starting in an array supplied by the caller.
 */
package com.zalvevio.api.free.datatypes.lazyreference;

import java.io.ByteArrayOutputStream;

final class ReusableByteArrayOutputStream extends ByteArrayOutputStream
{

	public ReusableByteArrayOutputStream(byte[] buffer)
	{
		// Writes go into this array until it fills; the stream then copies to a larger one.
		this.buf = buffer;
	}
}
