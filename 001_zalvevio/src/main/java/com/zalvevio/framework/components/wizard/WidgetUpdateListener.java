/*
 * Callback that WizardStepBuilderImpl hands to WizardStateImpl to revalidate a changed widget.
 */
package com.zalvevio.framework.components.wizard;

import com.zalvevio.api.clc.gui.wizard.WizardWidget;

interface WidgetUpdateListener {
	void update(WizardWidget widget);
}
