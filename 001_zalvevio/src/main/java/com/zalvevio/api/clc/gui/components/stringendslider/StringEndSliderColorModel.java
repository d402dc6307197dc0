package com.zalvevio.api.clc.gui.components.stringendslider;

import java.awt.Color;

public class StringEndSliderColorModel {

	private static final Color DEFAULT_COLOR_UNMODIFIED = Color.GRAY;
	private static final Color DEFAULT_COLOR_ADDED = Color.BLACK;
	private static final Color DEFAULT_COLOR_REMOVED = Color.LIGHT_GRAY.brighter();

	public final Color background;
	public final Color foregroundUnmodified;
	public final Color foregroundAdded;
	public final Color foregroundRemoved;

		/**
	* Constructor.
	*
    * @param background - the background color to use. Can be null.
    * @param foregroundUnmodified - the color to use for unmodified portions of the title.
    * @param foregroundAdded - the color to use for added portions for the title.
    * @param foregroundRemoved - the color to use for removed portions for the title.
	*/
	public StringEndSliderColorModel(Color background, Color foregroundUnmodified, Color foregroundAdded, Color foregroundRemoved) {
		this.background = background == null ? null : background;
		this.foregroundUnmodified = foregroundUnmodified == null ? DEFAULT_COLOR_UNMODIFIED : foregroundUnmodified;
		this.foregroundAdded = foregroundAdded == null ? DEFAULT_COLOR_ADDED : foregroundAdded;
		this.foregroundRemoved = foregroundRemoved == null ? DEFAULT_COLOR_REMOVED : foregroundRemoved;
	}
}
