/*
 * Relays changes of the workspace's current editor area to its WorkspaceNavigator owner, handing
 * both the replaced and the new area to one navigator hook.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.free.editors.framework.EditorArea;
import com.zalvevio.api.free.framework.workspace.WorkspaceEditorAreaListener;

class EditorAreaForwarder implements WorkspaceEditorAreaListener {

	EditorAreaForwarder(WorkspaceNavigator workspaceNavigator) {
		this.owner = workspaceNavigator;
	}
	
	public void currentEditorAreaChanged(EditorArea oldArea, EditorArea newArea) 
	{
		WorkspaceNavigator.access$000(owner, oldArea, newArea);
	}

	final WorkspaceNavigator owner;
}
