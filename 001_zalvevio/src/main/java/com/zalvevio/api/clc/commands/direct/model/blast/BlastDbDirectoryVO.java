/*
 * Value object holding one directory location string. equals and hashCode use only that string and
 * treat null as a value of its own, so two instances whose field was never set are equal. toString
 * joins a decoded prefix with the string.
 */
package com.zalvevio.api.clc.commands.direct.model.blast;

public class BlastDbDirectoryVO {

	private String blastDbDirectoryClcUrl;

	private static final String toStringPrefix = decode("");

	
	public BlastDbDirectoryVO() {
		super();
	}

	// XOR-decodes an obfuscated string constant
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 67;
				break;
			case 1:
				key = 63;
				break;
			case 2:
				key = 46;
				break;
			case 3:
				key = 56;
				break;
			default:
				key = 99;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public int hashCode() {
		// With a null field the result is 31 * 1 + 0 = 31; otherwise it is 31 plus the string's
		// hash, wrapping on int overflow.
		int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((blastDbDirectoryClcUrl == null) ? 0
						: blastDbDirectoryClcUrl.hashCode());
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
		BlastDbDirectoryVO other = (BlastDbDirectoryVO) obj;
		// A null field matches only another null field, which keeps equals consistent with
		// hashCode mapping null to 0.
		if (blastDbDirectoryClcUrl == null) {
			if (other.blastDbDirectoryClcUrl != null)
				return false;
		} else if (!blastDbDirectoryClcUrl.equals(other.blastDbDirectoryClcUrl))
			return false;
		return true;
	}

	public String getBlastDbDirectoryClcUrl() {
		return blastDbDirectoryClcUrl;
	}

	public void setBlastDbDirectoryClcUrl(String blastDbDirectoryClcUrl) {
		this.blastDbDirectoryClcUrl = blastDbDirectoryClcUrl;
	}

	@Override
	public String toString() {
		// A null field appears as the text "null" through string concatenation.
		return toStringPrefix + blastDbDirectoryClcUrl + "";
	}

}
