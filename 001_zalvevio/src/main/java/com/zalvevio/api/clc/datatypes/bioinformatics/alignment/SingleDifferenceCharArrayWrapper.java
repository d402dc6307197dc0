package com.zalvevio.api.clc.datatypes.bioinformatics.alignment;

/**
 * Represents a char array that is similar to the char array it wraps except
 * to one position.
 *
 */
public class SingleDifferenceCharArrayWrapper
		implements CharArrayWrapper {
	// -- Inner data
	// --------------------------------------------------------
	/** char array that is wrapped. */
	private CharArrayWrapper data;
	/** Position in which this wrapper has difference to the wrapped data. */
	private int differencePosition;
	/** The character to use in place of the correct one at the difference position. */
	private char value;

	// -- Constructor
	// ------------------------------------------------------
	/**
	 * Creats a new SingleDifferenceCharArrayWrapper which is similar to the
	 * specified CharArrayWrapper except to a single position at which a
	 * differencing charater is inserted instead.
	 * 
	 * @param data
	 *           The CharArrayWrapper which this wrapper pretends to be.
	 * @param differencePosition
	 *           The position from which this wrapper differs to data.
	 * @param value
	 *           the character which is inserted in the position of difference.
	 */
	public SingleDifferenceCharArrayWrapper (CharArrayWrapper data,
			int differencePosition,
			char value) {
		this.data = data;
		this.differencePosition = differencePosition;
		this.value = value;
	} // SingleDifferenceCharArrayWrapper()

	// -- Public methods
	// -------------------------------------------------
	/**
	 * Get the length of the data.
	 * 
	 * @return The number of characters in the data.
	 */
	@Override
	public int getLength () {
		return data.getLength();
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
		if (index == differencePosition)
			return value;
		else
			return data.getCharAt(index);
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
		data.copyContent(target, offsetTarget, offsetData, length);
		if (offsetData <= differencePosition
				&& differencePosition < offsetData + length)
			target[differencePosition + offsetTarget - offsetData] = value;
	} // copyContent()

	@Override
	public int getStartingIdentity (char[] otherData) {
		return Math.min(data.getStartingIdentity(otherData), differencePosition);
	} // getStartingIdentity()

	@Override
	public int getEndingIdentity (char[] otherData) {
		return Math.min(data.getEndingIdentity(otherData), getLength()
				- differencePosition -
				1);
	} // getEndingIdentity()

	@Override
	public String toString () {
		return "(" + data + texts[1] + (int) value + '['
				+ differencePosition
				+ texts[0];
	} // toString()

	private static final String[] texts;

	// Decodes the texts used by toString()
	static {
		String[] decoded = new String[2];
		String line = "";
		char[] c = line.toCharArray();
		for (int i = 0, n = c.length; i < n; i++) {
			c[i] = (char) (c[i] ^ //
					(i % 5 == 0 ? 79
							: (i % 5 == 1 ? 78
									: (i % 5 == 2 ? 25
											: (i % 5 == 3 ? 14 : 33)))));
		} // for
		line = new String(c).intern();
		decoded[0] = line;
		{
			line = "";
			c = line.toCharArray();
			for (int i = 0, n = c.length; i < n; i++) {
				c[i] = (char) (c[i] ^ //
						(i % 5 == 0 ? 79
								: (i % 5 == 1 ? 78
										: (i % 5 == 2 ? 25
												: (i % 5 == 3 ? 14 : 33)))));
			} // for
			line = new String(c).intern();
			decoded[1] = line;
		} // line
		texts = decoded;
	} // static block

} // class SingleDifferenceCharArrayWrapper
