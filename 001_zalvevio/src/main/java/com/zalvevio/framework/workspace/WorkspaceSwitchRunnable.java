/*
 * Completes a workspace switch: hands the old container to the navigator, clears the current
 * editor if the named workspace has no editors, then notifies listeners with the previous
 * workspace.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;
import com.zalvevio.api.free.framework.workspace.Workspace;

class WorkspaceSwitchRunnable implements Runnable {

	WorkspaceSwitchRunnable(WorkspaceNavigator workspaceNavigator, CurrentObjectsContainer oldCont, String oldName, Workspace oldCurrentWorkspace) {
		this.owner = workspaceNavigator;
		this.container = oldCont;
		this.workspaceName = oldName;
		this.oldCurrentWorkspace = oldCurrentWorkspace;
	}

	public void run() {
		WorkspaceNavigator.access$100(owner, container);
		
		// If no editors available, set editorManager current editor to null.
		if (owner.getWorkspaceByName(workspaceName).containsNoEditors()) {
			owner.workbenchManager.getEditorManager().setCurrentEditor(null);
		}
		
		owner.fireCurrentWorkspaceChanged(oldCurrentWorkspace);				
	}
	final CurrentObjectsContainer container;
	final String workspaceName;
	final Workspace oldCurrentWorkspace;

	final WorkspaceNavigator owner;
}
