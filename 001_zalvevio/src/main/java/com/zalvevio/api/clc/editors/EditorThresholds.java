package com.zalvevio.api.clc.editors;

/**
 * Limits above which editors and actions refuse work that would make the program slow.
 */
public final class EditorThresholds {

	/** The most child objects an action handles one by one (for example, sequences in a list). */
	public static final int TOO_MANY_CHILDREN = 1000;

	/** The longest string that is put on the clipboard as plain text. */
	public static final int TOO_LONG_STRING = 1000000;

	/** The most editors that are opened at once. */
	public static final int TOO_MANY_EDITORS = 10;

	/**
	 * Holds constants only; the private constructor keeps it from being made.
	 */
	private EditorThresholds() {
	}
}
