/*
 * Immutable pairing of an integer position with a boxed byte value, which may be null.
 */
package com.zalvevio.plugins.editors.graphics;

public class IndexedByte {
	private final int position;
	private final Byte value;

	public IndexedByte(int position, Byte value) {
		this.position = position;
		this.value = value;
	}

	public int getPosition() {
		return position;
	}

	public Byte getValue() {
		return value;
	}
}
