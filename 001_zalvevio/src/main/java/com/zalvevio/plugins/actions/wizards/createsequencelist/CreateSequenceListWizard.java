/*
 * Supplies a create-object wizard with a single sequence-list step, kept in a field and cleaned up
 * after the base wizard's own cleanup.
 */
package com.zalvevio.plugins.actions.wizards.createsequencelist;

import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.components.dynamic_wizard.createobject.CreateObjectStep;
import com.zalvevio.framework.components.dynamic_wizard.createobject.CreateObjectWizard;

public class CreateSequenceListWizard extends CreateObjectWizard {

	private CreateSequenceListStep step;
	public static boolean reuseStep = false;

	public CreateSequenceListWizard(WorkbenchManager workbench, String title) {
		super(workbench, title);
	}
	
	@Override
	protected CreateObjectStep createStep() {
		// With the static reuseStep flag set, the stored step is returned without creating one;
		// otherwise it is created on the first call and the same instance comes back on every
		// later call.
		if (reuseStep) {
			return step;
		}
		else {
			if (step==null) {
				step = new CreateSequenceListStep();
			}
			return step;
		}
	}

	private static final String description = "";
	public String getDescription() {
		return description;
	}

	@Override
	public void cleanup() {
		super.cleanup();
		if (reuseStep) {
			step.cleanup();
		}
		else {
			if (step!=null) step.cleanup();
		}
		
	}
}
