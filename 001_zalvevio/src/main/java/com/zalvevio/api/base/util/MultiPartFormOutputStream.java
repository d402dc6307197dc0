package com.zalvevio.api.base.util;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Writes the body of an html form post in the multipart/form-data encoding: each field is a part between
 * boundary lines, and a closing boundary ends the body on {@link #close()}.
 */
public class MultiPartFormOutputStream {

	private static final String NEWLINE = "\r\n";
	private static final String PREFIX = "--";

	private final DataOutputStream out;
	private final String boundary;

	/**
	 * @param os
	 *            the stream that receives the body (the output stream of the connection)
	 * @param boundary
	 *            the boundary also given in the content type (see {@link #createBoundary()})
	 */
	public MultiPartFormOutputStream(OutputStream os, String boundary) {
		if (os == null) {
			throw new IllegalArgumentException("");
		}
		if (boundary == null || boundary.length() == 0) {
			throw new IllegalArgumentException("");
		}
		this.out = new DataOutputStream(os);
		this.boundary = boundary;
	}

	/**
	 * Writes a field of the form; a null value is written as empty.
	 */
	public void writeField(String name, String value) throws IOException {
		// Each part opens with "--" and the boundary on its own line; the empty line written after
		// the header is what separates the header from the value.
		out.writeBytes(PREFIX + boundary + NEWLINE);
		out.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"" + NEWLINE);
		out.writeBytes(NEWLINE);
		// Only the value is written as UTF-8. writeBytes keeps just the low byte of each char, so
		// the boundary and the field name must be single-byte text.
		out.write((value == null ? "" : value).getBytes("UTF-8"));
		out.writeBytes(NEWLINE);
		out.flush();
	}

	/**
	 * Writes the closing boundary and closes the stream.
	 */
	public void close() throws IOException {
		// The closing boundary also ends in "--". Without it the receiver does not see where the
		// body ends.
		out.writeBytes(PREFIX + boundary + PREFIX + NEWLINE);
		out.flush();
		out.close();
	}

	/**
	 * @return a new boundary, unlikely to occur in the field values
	 */
	public static String createBoundary() {
		// Twenty dashes, then the current time in hex, then the bits of a random double in hex.
		// Each part still adds "--" in front.
		return "--------------------" + Long.toString(System.currentTimeMillis(), 16)
				+ Long.toHexString(Double.doubleToLongBits(Math.random()));
	}

	/**
	 * @return a connection to the url that sends a body and reads the answer, without caching
	 */
	public static URLConnection createConnection(URL url) throws IOException {
		URLConnection connection = url.openConnection();
		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setUseCaches(false);
		connection.setDefaultUseCaches(false);
		return connection;
	}

	/**
	 * @return the content type of a body written with the boundary
	 */
	public static String getContentType(String boundary) {
		return "multipart/form-data; boundary=" + boundary;
	}
}
