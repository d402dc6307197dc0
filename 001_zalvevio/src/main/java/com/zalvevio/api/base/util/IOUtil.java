package com.zalvevio.api.base.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers.
 */
public final class IOUtil {

	private IOUtil() {
	}

	/**
	 * Closes the stream (if not null), ignoring a failure to close it.
	 */
	public static void silentClose(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			// A failure to close would otherwise replace an exception already on its way out of a
			// finally block.
			closeable.close();
		} catch (IOException e) {
			// ignored: the caller is done with the stream
		}
	}
}
