package com.zalvevio.api.clc.gui.binding;

import java.util.List;

import javax.swing.JComponent;

/**
 * A piece of user interface whose state is exposed as {@link Property}s.
 */
public interface Widget {

	/**
	 * Holds the component name used for lookups, besides the name and description.
	 */
	WidgetId getWidgetId();

	/**
	 * @return the name shown to the user
	 */
	String getName();

	/**
	 * @return the description, used as tool tip
	 */
	String getDescription();

	/**
	 * The Swing component to place in a container. getAtoms lists widgets, not components.
	 */
	JComponent getComponent();

	Property<Boolean> getEnabledProperty();

	Property<Boolean> getVisibleProperty();

	/**
	 * @return true when the component shows the name itself, so that a
	 *         container needs not add a label for it
	 */
	boolean componentIncludesName();

	/**
	 * @return the widgets this one is made of; a simple widget is its own
	 *         only atom
	 */
	List<Widget> getAtoms();
}
