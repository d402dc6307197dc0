package com.zalvevio.framework.workspace;

import javax.swing.SwingUtilities;

class MenuUpdateTask implements Runnable {

	MenuUpdateTask(WorkspaceNavigator workspaceNavigator) {
		this.owner = workspaceNavigator;
	}
	
	public void run() {
		// Wait for gui objects to become available and the owner's flag to be set
		while (owner.workbenchManager.getMainFrame()==null || owner.workbenchManager.getMainFrame().getMenu()==null || !owner.stopped)
		{
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		SwingUtilities.invokeLater(new MenuBuildRunnable(this));
	}

	final WorkspaceNavigator owner;
}
