/*
 * Value object for one index file path. equals and hashCode depend only on that path, with null
 * treated as a value of its own. toString prepends a decoded prefix to the path.
 */
package com.zalvevio.api.clc.commands.direct.model.blast;

public class BlastIndexFileVO {
	
	private String blastIndexFilePath;

	private static final String toStringPrefix = decode("");

	// XOR-decodes an obfuscated string constant
	private static String decode(String encoded) {
		// Each character is XORed with a key chosen by its index modulo 5, using this class's own
		// five values, and the result is interned.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 30;
				break;
			case 1:
				key = 56;
				break;
			case 2:
				key = 87;
				break;
			case 3:
				key = 8;
				break;
			default:
				key = 79;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public String getBlastIndexFilePath() {
		return blastIndexFilePath;
	}

	public void setBlastIndexFilePath(String blastIndexFilePath) {
		this.blastIndexFilePath = blastIndexFilePath;
	}

	@Override
	public int hashCode() {
		int prime = 31;
		int result = 1;
		// A null path gives 31 * 1 + 0 = 31; any other path gives 31 plus its string hash,
		// wrapping on int overflow.
		result = prime
				* result
				+ ((blastIndexFilePath == null) ? 0 : blastIndexFilePath
						.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		BlastIndexFileVO other = (BlastIndexFileVO) obj;
		// A null path equals only another null path, which matches hashCode mapping null to 0.
		if (blastIndexFilePath == null) {
			if (other.blastIndexFilePath != null)
				return false;
		} else if (!blastIndexFilePath.equals(other.blastIndexFilePath))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// A null path appears as the text "null" after the prefix.
		return toStringPrefix + blastIndexFilePath + "";
	}

}
