/*
 * Context for a wizard step's widgets. It exposes the step model, the parameters and the ignored
 * keys, and takes change notices from widgets. It also returns derived states whose enablement
 * follows a Source<Boolean> or a predicate over ClcObject arrays.
 */
package com.zalvevio.api.clc.gui.wizard;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.math.misc.Predicate;
import com.zalvevio.api.base.math.misc.Source;
import com.zalvevio.api.free.algorithm.wizard.AlgoWizardStepModel;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.Set;

public interface WizardState {

	AlgoWizardStepModel getStepModel();
	
	AlgoParameters getParameters();
	
	Set<String> getIgnoredKeys();
	
	void widgetChanged(WizardWidget widget);

	boolean isEnabled();

	WizardState enabledWhen(Source<Boolean> machine);

	WizardState enabledWhen(Predicate<ClcObject[]> predicate);

}
