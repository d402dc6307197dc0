package com.zalvevio.api.clc.datatypes.bioinformatics.alignment;

/**
 * Represents a substring of a char array using a wrapper.
 *
 */
public class SubCharArrayWrapper
		implements CharArrayWrapper {
	// -- Inner data
	// --------------------------------------------------------
	/** char array that is wrapped. */
	private CharArrayWrapper data;
	/** The starting position of the substring. */
	private int subStart;
	/** One position past the end position of the substring. */
	private int subEnd;

	// -- Constructor
	// ------------------------------------------------------
	/**
	 * Creates a new SubCharArrayWrapper using the typical start inclusive, end
	 * exclusive approach.
	 *
	 * @param data
	 *           The CharArrayWrapper of which this wrapper is a substring.
	 * @param subStart
	 *           The starting position of the substring in data.
	 * @param subEnd
	 *           One position past the end position of the substring in data.
	 */
	public SubCharArrayWrapper (CharArrayWrapper data,
			int subStart,
			int subEnd) {
		this.data = data;
		this.subStart = subStart;
		this.subEnd = subEnd;
	}

	// -- Public methods
	// -------------------------------------------------
	/**
	 * Get the length of the data.
	 * 
	 * @return The number of characters in the data.
	 */
	@Override
	public int getLength () {
		return subEnd - subStart;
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
		if (index < 0 || index >= getLength())
			throw new IllegalArgumentException(
					texts[1]
							+ index
							+ " "
							+ subStart + "" + subEnd);
		return data.getCharAt(index + subStart);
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
		data.copyContent(target, offsetTarget, offsetData + subStart, length);
	} // copyContent()

	@Override
	public int getStartingIdentity (char[] otherData) {
		if (subStart == 0)
			return Math.min(data.getStartingIdentity(otherData), getLength());
		else
			return 0;
	} // getStartingIdentity()

	@Override
	public int getEndingIdentity (char[] otherData) {
		if (subEnd == data.getLength())
			return Math.min(data.getEndingIdentity(otherData), getLength());
		else
			return 0;
	} // getEndingIdentity()

	@Override
	public String toString () {
		return "" + data + "" + subStart + ""
				+ subEnd +
				texts[0];
	} // toString()

	private static final String[] texts;

	// Decodes the texts used by toString() and getCharAt()
	static {
		String[] decoded = new String[2];
		String line = "";
		char[] c = line.toCharArray();
		for (int i = 0, n = c.length; i < n; i++) {
			c[i] = (char) (c[i] ^ //
					(i % 5 == 0 ? 122
							: (i % 5 == 1 ? 88
									: (i % 5 == 2 ? 97
											: (i % 5 == 3 ? 74 : 46)))));
		} // for
		line = new String(c).intern();
		decoded[0] = line;
		{
			line = "";
			c = line.toCharArray();
			for (int i = 0, n = c.length; i < n; i++) {
				c[i] = (char) (c[i] ^ //
						(i % 5 == 0 ? 122
								: (i % 5 == 1 ? 88
										: (i % 5 == 2 ? 97
												: (i % 5 == 3 ? 74 : 46)))));
			} // for
			line = new String(c).intern();
			decoded[1] = line;
		} // line
		texts = decoded;
	} // static block

} // class SubCharArrayWrapper
