/*
 * Makes a WizardWidget for any key; registerDefaultWizardWidget pairs one with a class.
 */
package com.zalvevio.api.clc.gui.wizard;

import com.zalvevio.api.base.algorithm.parameter.keys.Key;

public interface WizardWidgetFactory {
	
	WizardWidget widget (WizardState parent, Key<?> saveKey);
}
