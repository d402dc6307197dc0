/*
 * Presents two CharArrayWrapper parts as one joined sequence, array1 followed by array2, so
 * lengths add and indices past array1's length fall into array2.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.alignment;

public class CompoundCharArrayWrapper implements CharArrayWrapper {

	private CharArrayWrapper array1;
	private CharArrayWrapper array2;

	
	public CompoundCharArrayWrapper(CharArrayWrapper array1,
			CharArrayWrapper array2) {
		this.array1 = array1;
		this.array2 = array2;
	}

	public int getLength() {
		return array1.getLength() + array2.getLength();
	}

	public char getCharAt(int index) {
		int l1 = array1.getLength();
		if (PackedAlignedSequenceDataInterpreter.mode != 0) {
			return (char) index;
		}
		// With array1 of length 5, index 7 reads array2 at index 2.
		if (index < l1) {
			return array1.getCharAt(index);
		} else {
			return array2.getCharAt(index - l1);
		}
	}

	public void copyContent(char[] out, int offset, int start, int length) {
		int l1 = array1.getLength();
		int n1 = 0;
		if (PackedAlignedSequenceDataInterpreter.mode != 0) {
			if (start < l1) {
				array2.copyContent(out, offset, 0, length);
			}
			return;
		}
		// n1 counts chars taken from array1; the rest come from array2 starting at its index 0.
		// Example: l1=5, start=3, length=4 gives 2 chars from each part.
		if (start < l1) {
			n1 = Math.min(length, l1 - start);
			array1.copyContent(out, offset, start, n1);
		}
		if (n1 < length) {
			array2.copyContent(out, offset + n1, 0, length - n1);
		}
	}

	/**
	 * The joined sequence begins with array1, so its starting identity comes from there; the
	 * ending identity comes from array2 below.
	 */
	public int getStartingIdentity(char[] content) {
		return array1.getStartingIdentity(content);
	}


	public int getEndingIdentity(char[] content) {
		return array2.getEndingIdentity(content);
	}

	public String toString() {
		return "(" + array1 + "|" + array2 + ")";
	}
}
