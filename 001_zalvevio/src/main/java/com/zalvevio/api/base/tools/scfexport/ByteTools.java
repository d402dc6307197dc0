/*
 * Converts ints and shorts, singly or in arrays, into big-endian byte arrays, and narrows int and
 * short arrays by keeping only their low bits. The array versions reuse the single-value ones and
 * pack the results back to back.
 */
package com.zalvevio.api.base.tools.scfexport;

public class ByteTools {

	public static byte[] getBytes(int value) {
		// The most significant byte comes first, so 0x01020304 gives {1, 2, 3, 4}.
		return new byte[]      { (byte) ((value >>> 24) & 0xFF),
				                 (byte) ((value >>> 16) & 0xFF),
		                         (byte) ((value >>>  8) & 0xFF),
		                         (byte) ((value >>>  0) & 0xFF) };
	}

	public static byte[] getBytes(short value) {
		return new byte[] {      (byte) ((value >>>  8) & 0xFF),
				                 (byte) ((value >>>  0) & 0xFF) };
	}

	public static byte[] getBytes(int[] values) {
		byte[] result = new byte[values.length * 4];
		// j tracks the output position at four bytes per input value, so values[1] lands at
		// result[4..7].
		for (int i=0, j=0; i<values.length; i++, j=j+4) {
			byte[] bytes = getBytes(values[i]);
			result[j+0] = bytes[0];
			result[j+1] = bytes[1];
			result[j+2] = bytes[2];
			result[j+3] = bytes[3];
		}
		return result;
	}

	public static byte[] getBytes(short[] values) {
		byte[] result = new byte[values.length * 2];
		for (int i=0, j=0; i<values.length; i++, j=j+2) {
			byte[] bytes = getBytes(values[i]);
			result[j+0] = bytes[0];
			result[j+1] = bytes[1];
		}
		return result;
	}

	public static short[] castToShorts(int[] values) {
		short[] result = new short[values.length];
		for (int i=0; i<values.length; i++) {
			// Only the low 16 bits are kept, so 70000 becomes 4464.
			result[i] = (short) values[i];
		}
		return result;
	}

	public static byte[] castToBytes(short[] values) {
		byte[] result = new byte[values.length];
		for (int i=0; i<values.length; i++) {
			result[i] = (byte) values[i];
		}
		return result;
	}

	public static byte[] castToBytes(int[] values) {
		byte[] result = new byte[values.length];
		for (int i=0; i<values.length; i++) {
			// Only the low 8 bits are kept, so 300 becomes 44 and 255 becomes -1.
			result[i] = (byte) values[i];
		}
		return result;
	}

}
