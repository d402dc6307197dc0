package com.zalvevio.plugins.actions;

import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * Opens the objects of the action (or else the current objects) in the action's editor while the busy
 * window shows (on the event thread).
 */
class OpenWithEditorActionTask implements Runnable {

	final OpenWithEditorAction action;

	OpenWithEditorActionTask(OpenWithEditorAction action) {
		this.action = action;
	}

	@Override
	public void run() {
		ClcObject[] objects = action.objects != null ? action.objects
				: action.workbenchManager.getWorkspaceManager().getCurrentWorkspace().getCurrentContainerManager().getCurrentContainer().getCurrentObjects();
		// Objects set on the action win over the current container's. With no objects or no editor
		// nothing opens; otherwise all of them go to the editor in one call.
		if (objects == null || objects.length == 0 || action.editor == null) {
			return;
		}
		action.workbenchManager.getWorkspaceManager().getCurrentWorkspace().edit(objects, action.editor);
	}
}
