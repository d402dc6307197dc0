package com.zalvevio.framework.components.dynamic_wizard.createobject;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * A wizard of one step that creates a new object; when finished, the object is
 * opened in the current workspace.
 */
public abstract class CreateObjectWizard extends ClcWizardModel {

	public CreateObjectWizard(WorkbenchManager manager, String description) {
		super(manager, description);
	}

	/**
	 * @return the step that describes the new object
	 */
	protected abstract CreateObjectStep createStep();

	@Override
	protected ClcWizardStepModel getFirstStep() {
		return createStep();
	}

	@Override
	public void finish() {
		// super.finish() runs first, so a PersistenceException afterwards is only shown as an
		// error message.
		super.finish();
		ClcObject object;
		try {
			object = createStep().createObject();
		} catch (PersistenceException e) {
			ClcMessages.showError(getManager().getMainFrame(), getDescription(), e.getMessage());
			return;
		}
		// A step may describe no object; then nothing is opened.
		if (object != null) {
			getManager().getWorkspaceManager().getCurrentWorkspace().edit(new ClcObject[] { object });
		}
	}
}
