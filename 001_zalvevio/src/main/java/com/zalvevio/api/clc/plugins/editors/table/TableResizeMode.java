/*
 * Defines a fixed set of two table column resize modes, each pairing a display text with a JTable
 * auto-resize constant and a zero-based index. The index comes from a static counter in
 * construction order, so TRACK_WINDOW gets 0 and MANUAL gets 1. VALUES lists them in that same
 * order, so VALUES.get(i).intValue() equals i, and that index is what side panel models persist.
 */
package com.zalvevio.api.clc.plugins.editors.table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JTable;

public final class TableResizeMode {

	// Display texts, stored XOR-encoded and decoded on class load
	private static final String[] TEXTS = { decode(""), decode("") };

	/**
	 * Must be declared before the constants below, because static initializers run in textual
	 * order and a later `= 0` would reset the count after the constructors had incremented it.
	 */
	private static int instanceCount = 0;

	public static final TableResizeMode TRACK_WINDOW = new TableResizeMode(
			TEXTS[1], JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
	public static final TableResizeMode MANUAL = new TableResizeMode(TEXTS[0],
			JTable.AUTO_RESIZE_OFF);

	private final String name;

	private final int swingConstant;
	private final int index;

	public static final List VALUES;

	static {
		// Runs after both constants exist, so instanceCount is 2 here, and the add order must
		// match construction order to keep list position equal to index.
		List list = new ArrayList(instanceCount);
		list.add(TRACK_WINDOW);
		list.add(MANUAL);
		VALUES = Collections.unmodifiableList(list);
	}

	private TableResizeMode(String name, int swingConstant) {
		this.name = name;
		this.swingConstant = swingConstant;
		this.index = instanceCount++;
	}

	/**
	 * Each char is XORed with one of five keys, chosen by its position modulo 5, and the result is
	 * interned.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 31;
				break;
			case 1:
				key = 64;
				break;
			case 2:
				key = 112;
				break;
			case 3:
				key = 35;
				break;
			default:
				key = 59;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public int getSwingConstant() {
		return this.swingConstant;
	}

	@Override
	public String toString() {
		return this.name;
	}

	/**
	 * Package-private position in VALUES, used as the persisted form of a mode.
	 */
	int intValue() {
		return this.index;
	}

}
