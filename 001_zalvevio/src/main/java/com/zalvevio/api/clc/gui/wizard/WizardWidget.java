package com.zalvevio.api.clc.gui.wizard;

import java.util.Set;

/**
 * An input of a wizard step bound to one or more parameter keys: it adds its
 * components to a {@link WizardWidgetContainer}, shows the current parameter
 * values and writes the user's input back to the parameters.
 */
public interface WizardWidget {

	/**
	 * Adds the components of this widget to the container.
	 */
	void addTo(WizardWidgetContainer container);

	/**
	 * Shows the current parameter values (and the enabled state) in the
	 * components.
	 */
	void updateWidget();

	/**
	 * Writes the values of the components to the parameters.
	 * 
	 * @param errorHandler
	 *            receives the input errors found on the way
	 */
	void updateParameters(WizardErrorHandler errorHandler);

	/**
	 * @return the unique keys of the parameters this widget edits; empty for a
	 *         widget that edits none (a label)
	 */
	Set<String> getParameterKeys();
}
