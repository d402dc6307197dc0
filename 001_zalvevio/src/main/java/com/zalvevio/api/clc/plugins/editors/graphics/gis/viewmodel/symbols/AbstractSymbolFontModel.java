/*
 * Abstract base for symbol font view models whose getId is final and returns one constant built in
 * the static initializer, so all subclasses share the identifier.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.symbols;

import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.AbstractTrackSessionViewModel;

public abstract class AbstractSymbolFontModel extends AbstractTrackSessionViewModel implements SymbolFontModel {

	private static final String ID;

	// The identifier is stored XOR-encoded and decoded once on class load
	static {
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key repeats with period five: index 6 takes the case-1 key 19 and index 9 takes
			// the default key.
			switch (i % 5) {
				case 0:
					key = 39;
					break;
				case 1:
					key = 19;
					break;
				case 2:
					key = 55;
					break;
				case 3:
					key = 35;
					break;
				default:
					key = 62;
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
