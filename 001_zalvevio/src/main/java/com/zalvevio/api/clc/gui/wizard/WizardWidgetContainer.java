package com.zalvevio.api.clc.gui.wizard;

import javax.swing.JComponent;

/**
 * Where {@link WizardWidget}s put their components.
 */
public interface WizardWidgetContainer {

	/**
	 * How a component takes up room. A container that holds components with
	 * several modifiers behaves as the one declared last.
	 */
	public enum Modifier {
		/** Keeps its preferred size. */
		NORMAL,
		/** Fills the width of its cell. */
		HORZ_FILL,
		/** Fills the width and takes extra width. */
		HORZ_EXPAND,
		/** Takes extra width and height. */
		BOTH_EXPAND
	}

	/**
	 * Adds a component that shows its own name (e.g. a check box).
	 */
	void add(JComponent component, Modifier modifier);

	/**
	 * Adds a component after a label with the given text.
	 */
	void addLabeled(String labelText, JComponent component, Modifier modifier);
}
