package com.zalvevio.framework.workspace;

import com.zalvevio.api.free.editors.framework.EditorArea;
import com.zalvevio.api.free.framework.workspace.WorkspaceEditorAreaListener;

class IClosure0 implements WorkspaceEditorAreaListener {

	IClosure0(WorkspaceNavigator workspaceNavigator) {
		this.owner = workspaceNavigator;
	}
	
	public void currentEditorAreaChanged(EditorArea oldArea, EditorArea newArea) 
	{
		WorkspaceNavigator.access$000(owner, oldArea, newArea);
	}

	final WorkspaceNavigator owner;
}
