package com.zalvevio.api.clc.util.hash;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Utility class with convenient access to SHA 1, MD5 and MD2 hash computations.
 * <p/>
 * The static functions use a hex encoding.
 */
public class HashFunctions {

	/**
	 * Computes the SHA 1 hash.
	 *
	 * @throws            java.security.NoSuchAlgorithmException if the underlying
	 *                    {@code java.security.MessageDigest} fails at creating a SHA 1
	 *                    hash algorithm.
	 */
	public static String sha1(String text) throws NoSuchAlgorithmException {
		MessageDigest md;
		md = MessageDigest.getInstance(algorithm_1);
		return toHexString(md.digest(text.getBytes()));
	}

	/**
	 * Computes the MD5 hash.
	 *
	 * @throws            java.security.NoSuchAlgorithmException if the underlying
	 *                    {@code java.security.MessageDigest} fails at creating a MD5
	 *                    hash algorithm.
	 */
	public static String md5(String text) throws NoSuchAlgorithmException {
		MessageDigest md5;
		md5 = MessageDigest.getInstance(algorithm_2);
		String hashedString = toHexString(md5.digest(text.getBytes()));
		return hashedString;
	}

	/**
	 * Computes the MD2 hash.
	 *
	 * @throws            java.security.NoSuchAlgorithmException if the underlying
	 *                    {@code java.security.MessageDigest} fails at creating a MD2
	 *                    hash algorithm.
	 */
	public static String md2(String text) throws NoSuchAlgorithmException {
		MessageDigest md5;
		md5 = MessageDigest.getInstance(algorithm_3);
		String hashedString = toHexString(md5.digest(text.getBytes()));
		return hashedString;
	}

	/**
	 * Transforms an array of bytes into a big endian hex string.
	 */
	private static String toHexString(byte[] block) {
		StringBuffer buf = new StringBuffer(2 * block.length);
		for (int i = 0; i < block.length; ++i) {
			buf.append(hexChar[(block[i] & 0xf0) >>> 4]).append(hexChar[block[i] & 0x0f]);
		}
		return buf.toString();
	}

	/**
	 * The symbols used in a hex string.
	 */
	private static char[] hexChar;

	static {
		StringBuilder sb = new StringBuilder();
		sb.append(0).append(1).append(2).append(3).append(4).append(5).append(6).append(7).append(8).append(9).append('a').append('b').append('c').append('d').append('e').append('f');
		hexChar = sb.toString().toCharArray();
	}

	public static int hashCount;

	private static final String[] decodedStrings;
	static {
		// Each algorithm name is XOR-encoded with a repeating five-value key.
		String[] encoded = {"", "", ""};
		char[] key = {76, 71, 44, 49, 22};
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ key[i % 5]);
			}
			decoded[n] = new String(chars).intern();
		}
		decodedStrings = decoded;
	}

	private static final String algorithm_1 = decodedStrings[1];
	private static final String algorithm_2 = decodedStrings[0];
	private static final String algorithm_3 = decodedStrings[2];
}
