package com.zalvevio.api.free.gui.theme;

import java.awt.Color;

/**
 * The theme color of the workbench, used for borders and title bars. The
 * factory color is used until the user picks another one in the preferences.
 */
public final class ClcThemeColor {

	private static final Color FACTORY_THEME_COLOR = new Color(80, 128, 176);

	/**
	 * Volatile, so a color set on one thread is seen by readers on other threads without locking.
	 * It is never null, because setThemeColor replaces null by the factory color.
	 */
	private static volatile Color themeColor = FACTORY_THEME_COLOR;

	private ClcThemeColor() {
	}

	/**
	 * @return the current theme color
	 */
	public static Color getThemeColor() {
		return themeColor;
	}

	/**
	 * Sets the current theme color; {@code null} restores the factory color.
	 */
	public static void setThemeColor(Color color) {
		themeColor = color == null ? FACTORY_THEME_COLOR : color;
	}

	/**
	 * @return the theme color the workbench is shipped with
	 */
	public static Color getFactoryThemeColor() {
		return FACTORY_THEME_COLOR;
	}
}
