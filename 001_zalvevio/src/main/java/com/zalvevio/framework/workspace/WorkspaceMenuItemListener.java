/*
 * Makes the workspace whose name was captured as the menu caption at construction the current one
 * whenever the listened-to item fires its action.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WorkspaceMenuItemListener implements ActionListener {

	WorkspaceMenuItemListener(WorkspaceNavigator workspaceNavigator,
			WorkbenchManager workbenchManager, String caption) {
		this.owner = workspaceNavigator;
		this.manager = workbenchManager;
		this.workspaceName = caption;
	}

	public void actionPerformed(ActionEvent e) {
		manager.getWorkspaceManager().setCurrentWorkspace(workspaceName);				
	}

	final WorkspaceNavigator owner;
	final WorkbenchManager manager;
	final String workspaceName;
}
