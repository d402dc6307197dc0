/*
 * Assembles a wizard over shared AlgoParameters through prepend calls and hands back the assembled
 * head through getFirstStep. fork returns another WizardBuilder, and the joining calls take such
 * builders as branches, choosing among them through a Source or, for the virtual join, a Mapper
 * from ClcObject arrays.
 */
package com.zalvevio.api.clc.gui.wizard;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.math.misc.Source;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;

import java.util.Set;

public interface WizardBuilder {

	void prependPreBuiltStep(ClcWizardStepModel preWizard);
	
	WizardStepBuilder prependStep(String leadText, String title);
	
	void prepend(WizardPrepender aFirstWizardPrepender, WizardContentsFactory aFactory);
	
	WizardBuilder fork();

	WizardStepBuilder prependJoiningStep(String leadText, String title, Source<WizardBuilder> join, WizardBuilder ... branches);
	
	void prependVirtualJoiningStep(Mapper<ClcObject[], WizardBuilder> branchSelector, WizardBuilder ... branches);
	
	AlgoParameters getParameters();
	
	Set<String> getIgnoredKeys();

	ClcWizardStepModel getFirstStep();
	

	
}
