/*
 * Supplies the zoom-selection mouse mode to the mode-action base class, with sort order 50 and
 * preferred menu location 20. Its name, class key and icon path are read from a static table that
 * decode fills once at class load.
 */
package com.zalvevio.plugins.actions.tools;

import com.zalvevio.api.free.editors.framework.MouseMode;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;

public class PZoomSelectionModeAction extends PAbstractModeAction {

	private static final long serialVersionUID = 2279788683155090262L;
	/**
	 * Filled once in the static block below. Index 0 is the name, 1 the class key and 2 the icon
	 * path.
	 */
	private static final String[] STRINGS;

	static {
		final String[] a = new String[3];
		a[0] = decode("");
		a[1] = decode("");
		a[2] = decode("");
		STRINGS = a;
	}

	// Strings are stored masked; each char is XORed with a repeating 5-value mask
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 11;
				break;
			case 1:
				mask = 99;
				break;
			case 2:
				mask = 53;
				break;
			case 3:
				mask = 25;
				break;
			default:
				mask = 56;
				break;
			}
			// XOR with the same mask undoes itself. For example, index 7 gives 7 % 5 = 2, so that
			// char is XORed with 53.
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	@Override
	public boolean appliesTo(final Class[] classes) {
		// The classes argument is not consulted, so applicability depends on the enabled flag
		// alone.
		return isEnabled();
	}

	@Override
	protected MouseMode getMouseMode() {
		return MouseMode.ZOOM_SELECTION_MODE;
	}

	@Override
	protected int getSortOrder() {
		return 50;
	}

	@Override
	public double getVersion() {
		return 1.0;
	}

	@Override
	public String getClassKey() {
		return PZoomSelectionModeAction.STRINGS[1];
	}

	public ClcIcon createIcon() {
		return new DefaultClcIcon(PZoomSelectionModeAction.STRINGS[2]);
	}

	@Override
	public String getName() {
		return PZoomSelectionModeAction.STRINGS[0];
	}

	@Override
	public int getPreferredMenuLocation() {
		return 20;
	}

}
