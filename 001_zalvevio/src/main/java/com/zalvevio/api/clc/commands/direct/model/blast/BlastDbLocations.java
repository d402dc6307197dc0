/*
 * Holds a list of BlastDbDirectoryVO entries that starts as an empty ArrayList. The getter returns
 * the stored list and the setter replaces it. equals and hashCode delegate to the list, so element
 * order and each element's own equality both count.
 */
package com.zalvevio.api.clc.commands.direct.model.blast;

import java.util.ArrayList;
import java.util.List;

public class BlastDbLocations {

	/**
	 * Starts empty rather than null; it becomes null only if setBlastDbLocations is called with
	 * null.
	 */
	private List<BlastDbDirectoryVO> blastDbLocations = new ArrayList<BlastDbDirectoryVO>();

	private static final String toStringPrefix = decode("");

	// XOR-decodes an obfuscated string constant
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 77;
				break;
			case 1:
				key = 46;
				break;
			case 2:
				key = 74;
				break;
			case 3:
				key = 73;
				break;
			default:
				key = 57;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public List<BlastDbDirectoryVO> getBlastDbLocations() {
		// The stored list itself is returned, so additions made by a caller change this object's
		// equality and hash code.
		return blastDbLocations;
	}

	public void setBlastDbLocations(List<BlastDbDirectoryVO> blastDbLocations) {
		this.blastDbLocations = blastDbLocations;
	}

	@Override
	public int hashCode() {
		int prime = 31;
		int result = 1;
		// An empty list hashes to 1, so the result is 31 * 1 + 1 = 32, while a null list gives 31.
		result = prime * result
				+ ((blastDbLocations == null) ? 0 : blastDbLocations.hashCode());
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
		BlastDbLocations other = (BlastDbLocations) obj;
		if (blastDbLocations == null) {
			if (other.blastDbLocations != null)
				return false;
		} else if (!blastDbLocations.equals(other.blastDbLocations))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// The list prints through its own toString, which renders each element with
		// BlastDbDirectoryVO.toString.
		return toStringPrefix + blastDbLocations + "";
	}
}
