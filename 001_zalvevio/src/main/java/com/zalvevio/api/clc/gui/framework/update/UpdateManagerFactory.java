package com.zalvevio.api.clc.gui.framework.update;

import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * Gives the update manager shared by the workbench.
 */
public final class UpdateManagerFactory {

	/**
	 * Guarded by the class lock through the synchronized getter.
	 */
	private static UpdateManagerImpl updateManager;

	private UpdateManagerFactory() {
	}

	/**
	 * @return the shared update manager, created on first use
	 */
	public static synchronized UpdateManagerImpl getUpdateManager() {
		// Created lazily, so the worker thread starts only on the first request.
		if (updateManager == null) {
			updateManager = new UpdateManagerImpl(WorkbenchManager.getSharedInstance());
		}
		return updateManager;
	}
}
