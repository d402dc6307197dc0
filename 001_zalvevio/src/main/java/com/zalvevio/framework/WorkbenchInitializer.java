package com.zalvevio.framework;

import com.zalvevio.api.base.license.LicenseManager;
import com.zalvevio.api.free.framework.navigation.Navigator;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.baseimplementation.license.Flags;
import com.zalvevio.baseimplementation.license.LicenseChecker;

/**
 * The last step of the start, run on the event thread once the main window shows:
 * checks the licence (and keeps checking it in the background), shows the content of
 * the navigators (the project tree with the data location) and brings the actions up
 * to date.
 */
public final class WorkbenchInitializer {

	private WorkbenchInitializer() {
	}

	public static void initialize(WorkbenchManager manager) {
		LicenseManager licenseManager = manager.getLicenseManager();
		// Only a Flags licence manager is checked and watched. Any other kind goes straight on to
		// the navigators.
		if (licenseManager instanceof Flags) {
			Flags flags = (Flags) licenseManager;
			// One check runs here, on this thread, before the background checker starts.
			flags.checkLicenses();
			LicenseChecker checker = new LicenseChecker(flags);
			// Daemon, so the checker does not hold the program open at exit.
			checker.setDaemon(true);
			checker.start();
		}
		Workspace workspace = manager.getWorkspaceManager().getCurrentWorkspace();
		for (Navigator navigator : workspace.getNavigators()) {
			navigator.refresh();
		}
		manager.getActionManager().refreshUndoRedo();
		manager.getActionManager().updateClipBoardActions();
		// Asked of every licence manager, not only Flags ones. A limited licence posts a notice in
		// the main window.
		if (licenseManager.isLimited()) {
			manager.getMainFrame().postInformation("");
		}
	}
}
