package com.zalvevio.api.free.gui.icon;

/**
 * The sizes in which a {@link ClcIcon} can be derived. The size is the width
 * and height of the icon in pixels, and is part of the name of the icon
 * resource.
 */
public enum ClcIconSize {
	/**
	 * The number is both width and height: size24 is a 24 by 24 pixel icon.
	 */
	size16(16),
	size24(24),
	size32(32),
	size48(48);

	private final int size;

	private ClcIconSize(int size) {
		this.size = size;
	}

	/**
	 * @return the width and height of the icon in pixels
	 */
	public int getSize() {
		return size;
	}
}
