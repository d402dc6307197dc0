/*
 * Import dialog that, once confirmed, hands the chosen plugin and the external-file choice back to
 * its creator through shared atomic references.
 */
package com.zalvevio.api.free.util;

import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

final class ImportChoiceDialog extends com.zalvevio.api.free.util.ImportUtil.ImportDialog
{
	private static final long serialVersionUID = 1L;
	final AtomicReference pluginRef;
	final AtomicBoolean externalFileRef;

	ImportChoiceDialog(WorkbenchManager workbenchManager, String dialogText, AtomicReference atomicreference, AtomicBoolean atomicboolean)
	{
		super(workbenchManager, dialogText);
		pluginRef = atomicreference;
		externalFileRef = atomicboolean;
	}
	
	@Override
	protected void confirmPressed()
	{
		// The parent's confirm handling runs first; the selections are then copied into the
		// references the caller holds.
		super.confirmPressed();
		pluginRef.set(getSelectedPlugin());
		externalFileRef.set(useExternalFile());
	}
}
