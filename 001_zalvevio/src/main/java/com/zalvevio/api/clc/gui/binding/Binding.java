package com.zalvevio.api.clc.gui.binding;

import javax.swing.event.ChangeListener;

/**
 * A link between properties (or a property and a component) that listens for
 * changes and can be undone.
 */
public interface Binding extends ChangeListener {

	/**
	 * Removes the listeners that make up this binding.
	 */
	void unbind();
}
