package com.zalvevio.api.clc.datatypes.bioinformatics.alignment;

/**
 * Implements a CharArrayWrapper by simply wrapping a char[] object.
 *
 */
public class SimpleCharArrayWrapper
		implements CharArrayWrapper {
	// -- Inner data
	// --------------------------------------------------------
	/** char array of the data to be wrapped. */
	private char[] data;

	// -- Constructor
	// ------------------------------------------------------
	/**
	 * Public Constructor
	 * 
	 * @param data
	 *           The data to wrap.
	 */
	public SimpleCharArrayWrapper (char[] data) {
		this.data = data;
	} // SimpleCharArrayWrapper()

	// -- Public methods
	// -------------------------------------------------
	/**
	 * Get the length of the data.
	 * 
	 * @return The number of characters in the data.
	 */
	@Override
	public int getLength () {
		return data.length;
	} // getLength()

	/**
	 * Returns the character that is located at the index given as the argument.
	 * 
	 * @param index
	 *           The index of the character to be returned.
	 * @return The character of the requested index.
	 */
	@Override
	public char getCharAt (int index) {
		return data[index];
	} // getCharAt()

	/**
	 * Copies the contents of the wrapper to the specified target char array.
	 * 
	 * @param target
	 *           The char array into which to copy the content.
	 * @param offsetTarget
	 *           Start position in the target at which to start copying.
	 * @param offsetData
	 *           Start position from which to start copying the content.
	 * @param length
	 *           The number of characters to copy.
	 */
	@Override
	public void copyContent (char[] target,
			int offsetTarget,
			int offsetData,
			int length) {
		if (target != data || offsetTarget != offsetData)
			System.arraycopy(data, offsetData, target, offsetTarget, length);
	} // copyContent()

	@Override
	public int getStartingIdentity (char[] otherData) {
		if (otherData == data)
			return data.length;
		else
			return 0;
	} // getStartingIdentity()

	@Override
	public int getEndingIdentity (char[] otherData) {
		if (otherData == data)
			return data.length;
		else
			return 0;
	} // getEndingIdentity()

	@Override
	public String toString () {
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < data.length; i++) {
			if (out.length() > 0)
				out.append(",");
			out.append((int) data[i]);
		} // for
		return "{" + out + "}";
	} // toString()
}
