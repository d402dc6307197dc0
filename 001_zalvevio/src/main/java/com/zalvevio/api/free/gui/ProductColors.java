package com.zalvevio.api.free.gui;

import com.zalvevio.api.free.gui.theme.ClcThemeColor;

import java.awt.Color;

/**
 * The colors of the product mark, painted as two vertical gradients: the top
 * half from {@link #top_top_Color()} to {@link #top_bottom_Color()} and the
 * bottom half from {@link #bottom_top_Color()} to {@link #bottom_bottom_Color()}.
 * The colors are shades of the factory theme color.
 */
public final class ProductColors {

	private ProductColors() {
	}

	public static Color top_top_Color() {
		// Each call reads the factory theme color again, so the colors follow it. E.g. base (0,
		// 100, 200) with 0.6 gives (153, 193, 233).
		return blend(ClcThemeColor.getFactoryThemeColor(), Color.white, 0.6f);
	}

	public static Color top_bottom_Color() {
		return blend(ClcThemeColor.getFactoryThemeColor(), Color.white, 0.3f);
	}

	public static Color bottom_top_Color() {
		return ClcThemeColor.getFactoryThemeColor();
	}

	public static Color bottom_bottom_Color() {
		return blend(ClcThemeColor.getFactoryThemeColor(), Color.white, 0.2f);
	}

	/* Mixes the fraction of the second color into the first one */
	private static Color blend(Color base, Color other, float fraction) {
		// 0 keeps the base and 1 gives the other color. A fraction outside 0..1 can push a channel
		// out of 0..255, and Color then throws.
		float keep = 1f - fraction;
		return new Color(Math.round(base.getRed() * keep + other.getRed() * fraction),
				Math.round(base.getGreen() * keep + other.getGreen() * fraction),
				Math.round(base.getBlue() * keep + other.getBlue() * fraction));
	}
}
