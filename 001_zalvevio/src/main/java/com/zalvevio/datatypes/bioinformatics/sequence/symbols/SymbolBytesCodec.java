/*
 * Turns a symbol array into a compact byte form and back. encode writes the length header and
 * deflates; decode reads the header, sizes the result from it and inflates into it. Both return
 * null for null input.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.symbols;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Compresses the symbols of a block for storage, and restores them. Symbol runs of a sequence
 * compress well. The stored form is the number of symbols (4 bytes, big-endian) followed by the
 * deflated symbols.
 */
final class SymbolBytesCodec {

	private SymbolBytesCodec() {
	}

	static byte[] encode(byte[] symbols) {
		if (symbols == null) {
			return null;
		}
		Deflater deflater = new Deflater(Deflater.BEST_SPEED);
		try {
			deflater.setInput(symbols);
			deflater.finish();
			ByteArrayOutputStream out = new ByteArrayOutputStream(symbols.length / 4 + 16);
			int n = symbols.length;
			// Highest byte first; write keeps only the low eight bits, so 300 becomes 0, 0, 1, 44.
			out.write(n >>> 24);
			out.write(n >>> 16);
			out.write(n >>> 8);
			out.write(n);
			byte[] buffer = new byte[8192];
			while (!deflater.finished()) {
				int count = deflater.deflate(buffer);
				out.write(buffer, 0, count);
			}
			return out.toByteArray();
		} finally {
			deflater.end();
		}
	}

	static byte[] decode(byte[] encoded) {
		if (encoded == null) {
			return null;
		}
		// Fewer than four bytes cannot hold the length header.
		if (encoded.length < 4) {
			throw new IllegalArgumentException("");
		}
		int n = ((encoded[0] & 0xff) << 24) | ((encoded[1] & 0xff) << 16) | ((encoded[2] & 0xff) << 8) | (encoded[3] & 0xff);
		byte[] symbols = new byte[n];
		Inflater inflater = new Inflater();
		try {
			inflater.setInput(encoded, 4, encoded.length - 4);
			int filled = 0;
			while (filled < n) {
				int count = inflater.inflate(symbols, filled, n - filled);
				// When nothing comes out and the stream has ended or has no more input, the loop
				// stops; a short result then fails the check below.
				if (count == 0 && (inflater.finished() || inflater.needsInput())) {
					break;
				}
				filled += count;
			}
			if (filled != n) {
				throw new IllegalArgumentException("" + filled + "" + n);
			}
			return symbols;
		} catch (DataFormatException e) {
			throw new IllegalArgumentException("", e);
		} finally {
			inflater.end();
		}
	}
}
