package com.zalvevio.api.clc.datatypes.bioinformatics.alignment;

/**
 * Read access to a sequence of chars that may be stored in a char[], as a part of another wrapper,
 * as another wrapper with one char changed or as two wrappers one after the other.
 */
public interface CharArrayWrapper {

	/**
	 * @return the number of chars
	 */
	int getLength();

	/**
	 * @return the char at the index
	 */
	char getCharAt(int index);

	/**
	 * Copies length chars, starting at offsetData of this wrapper, into target starting at offsetTarget.
	 */
	void copyContent(char[] target, int offsetTarget, int offsetData, int length);

	/**
	 * @return how many leading chars of this wrapper are known to be those of the same positions of
	 *         the array (0 if not known)
	 */
	int getStartingIdentity(char[] otherData);

	/**
	 * @return how many trailing chars of this wrapper are known to be those of the same positions of
	 *         the array (0 if not known)
	 */
	int getEndingIdentity(char[] otherData);
}
