package com.zalvevio.api.free.actions;

import com.zalvevio.api.base.io.ImportPlugin;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.List;

/**
 * Dynamic interface for running server-based imports. Implementation should be registered
 * through the ServerImportExecuterManager.
 * A default implementation is provided to get all methods working with mostly dummy implementations.
 */
public interface ServerImportExecuter {

	public boolean isServerAbleToExecute();

	public boolean isServerPluginAvailable();

	public boolean isLoggedIn();

	public List<String> getGridPresets();

	public void importFiles(ImporterData data);

	public List<ImportPlugin> getImportPlugins(WorkbenchManager mgr);

}
