/*
 * Shows a wizard model as a modal, single-step dialog of 640 by 480 pixels, owned by the
 * workbench's main frame and centred on it.
 */
package com.zalvevio.api.free.framework.projecttree;

import com.zalvevio.api.free.gui.wizard.SelectObjectsWizardModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardDialog;

/**
 * Dialog for selecting all objects of a certain type
 *
 */
public final class SelectObjectsDialog extends ClcWizardDialog {

	private static final long serialVersionUID = 2276724078546819465L;

	public SelectObjectsDialog(SelectObjectsWizardModel wizardModel) {
		super(wizardModel.getManager().getMainFrame(), wizardModel);
		setSingleStep(true);
		setSize(640,480);
		setLocationRelativeTo(wizardModel.getManager().getMainFrame());

		// Because the dialog is modal, making it visible blocks the caller until it closes.
		setModal(true);
	} //ctor

} //class SelectObjectsDialog
