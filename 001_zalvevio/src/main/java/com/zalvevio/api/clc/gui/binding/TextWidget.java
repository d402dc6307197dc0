package com.zalvevio.api.clc.gui.binding;

/**
 * A widget showing (and maybe editing) a text.
 */
public interface TextWidget extends Widget {

	/**
	 * The shown text, as a property that can be bound like any other.
	 */
	Property<String> getTextProperty();
}
