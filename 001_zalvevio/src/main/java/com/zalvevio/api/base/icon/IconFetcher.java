package com.zalvevio.api.base.icon;

import javax.swing.Icon;

/**
 * Finds the icon of a plugin (an editor, a navigator, a data type) by its class key: the image
 * icons/&lt;classKey&gt;.png on the class path. Without a key, or when there is no such image, the
 * generic icon icons/unknown.png is used.
 */
public final class IconFetcher {

	private static final String ICON_FOLDER = "icons/";
	private static final String ICON_SUFFIX = ".png";
	private static final String UNKNOWN = "unknown";

	private IconFetcher() {
	}

	/**
	 * @return the icon of the class key (never null)
	 */
	public static Icon fetchIcon(String classKey) {
		if (classKey != null) {
			String path = ICON_FOLDER + classKey + ICON_SUFFIX;
			// Existence is checked first because loadIcon returns a blank icon rather than null.
			// Without the check, the generic icon would never be used.
			if (IconLoader.exists(path)) {
				return IconLoader.loadIcon(path);
			}
		}
		// If the generic image is missing too, the result is a blank icon, never null.
		return IconLoader.loadIcon(ICON_FOLDER + UNKNOWN + ICON_SUFFIX);
	}
}
