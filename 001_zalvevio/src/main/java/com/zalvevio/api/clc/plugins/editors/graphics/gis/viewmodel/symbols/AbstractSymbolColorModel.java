/*
 * Abstract base for symbol color view models whose getId is final and returns one constant built
 * in the static initializer, so all subclasses report the same identifier.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.symbols;

import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.AbstractTrackSessionViewModel;

public abstract class AbstractSymbolColorModel extends AbstractTrackSessionViewModel implements SymbolColorModel {

	private static final String ID;

	// The identifier is stored XOR-encoded and decoded once on class load
	static {
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key repeats every five characters, so index 7 takes the case-2 key 114 and index
			// 10 wraps back to the case-0 key.
			switch (i % 5) {
				case 0:
					key = 16;
					break;
				case 1:
					key = 51;
					break;
				case 2:
					key = 114;
					break;
				case 3:
					key = 49;
					break;
				default:
					key = 52;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		ID = new String(chars).intern();
	}

	/** {@inheritDoc} */
	@Override
	public final String getId() {
		return ID;
	}

}
