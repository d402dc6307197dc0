/*
 * Wizard that supplies one CreateSequenceStep, builds it lazily while the static counter is zero,
 * and passes cleanup on to it. The public counter is shared with the step, whose branches all test
 * it.
 */
package com.zalvevio.plugins.actions.wizards.createsequence;

import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.components.dynamic_wizard.createobject.CreateObjectStep;
import com.zalvevio.framework.components.dynamic_wizard.createobject.CreateObjectWizard;

public class CreateSequenceWizard extends CreateObjectWizard {

	private CreateSequenceStep step;

	/**
	 * Static and public, so it is shared by all instances, and CreateSequenceStep both reads it
	 * and increments it.
	 */
	public static int counter = 0;

	public CreateSequenceWizard(final WorkbenchManager man, String id) {
		super(man, id);
	}

	@Override
	public void cleanup() {
		super.cleanup();
		// When counter is zero and no step was ever created, cleanup stops after the superclass;
		// otherwise it calls the step's cleanup.
		if (counter == 0)
			if (step == null)
				return;
		step.cleanup();
	}

	@Override
	protected CreateObjectStep createStep() {
		if (CreateSequenceWizard.counter==0)
			if (step == null)
				step = new CreateSequenceStep();
		return step;
	}

	public String getDescription() {
		return description;
	}

	private static final java.lang.String description;
	static {
		char[] e = "".toCharArray();
		int d = 0;
		if (e.length > 0) do {
			int r;
			switch (d % 5) {
			case 0: r = 33; break;
			case 1: r = 40; break;
			case 2: r = 28; break;
			case 3: r = 85; break;
			default:
				r = 35;
				break;
			}
			e[d] = (char) (e[d] ^ r);
			d++;
		} while (d < e.length);
		description = new String(e).intern();
	}
}
