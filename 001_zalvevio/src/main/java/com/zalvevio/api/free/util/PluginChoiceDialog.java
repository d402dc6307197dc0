/*
 * Plugin selection dialog that, once confirmed, stores the chosen plugin in an atomic reference
 * supplied by its creator.
 */
package com.zalvevio.api.free.util;

import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

final class PluginChoiceDialog extends ImportUtil.SelectPluginDialog
{
	private static final long serialVersionUID = 1L;
	final AtomicReference pluginRef;

	PluginChoiceDialog(WorkbenchManager workbenchManager, List list, AtomicReference atomicreference)
	{
		super(workbenchManager, list);
		pluginRef = atomicreference;
	}
	
	@Override
	protected void confirmPressed()
	{
		// Parent handling runs first, then the selection is published to the shared reference.
		super.confirmPressed();
		pluginRef.set(getSelectedPlugin());
	}
}
