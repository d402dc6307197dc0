package com.zalvevio.plugins.actions;

import com.zalvevio.api.free.datatypes.ClcObject;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * Opens the objects of the action (or else the current objects) in the action's editor, on the event
 * thread; runs behind the busy window.
 */
class OpenWithEditorActionClosure0 implements Runnable {

	final OpenWithEditorAction action;

	OpenWithEditorActionClosure0(OpenWithEditorAction action) {
		this.action = action;
	}

	@Override
	public void run() {
		final ClcObject[] objects = action.objects != null ? action.objects
				: action.workbenchManager.getWorkspaceManager().getCurrentWorkspace().getCurrentContainerManager().getCurrentContainer().getCurrentObjects();
		if (objects == null || objects.length == 0 || action.editor == null) {
			return;
		}
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					action.workbenchManager.getWorkspaceManager().getCurrentWorkspace().edit(objects, action.editor);
				}
			});
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}
}
