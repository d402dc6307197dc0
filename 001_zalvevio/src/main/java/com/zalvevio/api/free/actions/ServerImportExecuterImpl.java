/*
 * Default ServerImportExecuter that ServerImportExecuterManager holds until another executer is
 * registered: every query reports false, both list getters return null and importFiles does
 * nothing.
 */
package com.zalvevio.api.free.actions;

import com.zalvevio.api.base.io.ImportPlugin;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.List;

public class ServerImportExecuterImpl implements ServerImportExecuter {

	@Override
	public boolean isServerPluginAvailable() {
		return false;
	}

	@Override
	public boolean isLoggedIn() {
		return false;
	}

	@Override
	public List<String> getGridPresets() {
		// Returns null rather than an empty list, so callers must check before iterating.
		return null;
	}

	@Override
	public void importFiles(ImporterData data) {

	}

	@Override
	public List<ImportPlugin> getImportPlugins(WorkbenchManager mgr) {
		return null;
	}

	@Override
	public boolean isServerAbleToExecute() {
		return false;
	}
}
