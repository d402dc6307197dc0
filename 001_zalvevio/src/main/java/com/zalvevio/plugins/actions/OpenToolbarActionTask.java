package com.zalvevio.plugins.actions;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.project.FileObject;
import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;

import java.awt.event.ActionEvent;

/**
 * Opens the objects of the toolbar open action while the busy window shows (on the event thread): the
 * objects given with the event, else the current objects of the container. Files of other programs are
 * handed to the system; the other objects are opened in their default editors.
 */
class OpenToolbarActionTask implements Runnable {

	final OpenToolbarAction action;
	final ActionEvent event;
	final CurrentObjectsContainer container;

	OpenToolbarActionTask(OpenToolbarAction action, ActionEvent event, CurrentObjectsContainer container) {
		this.action = action;
		this.event = event;
		this.container = container;
	}

	@Override
	public void run() {
		// The event's own array wins over the container. A null result opens nothing, and an empty
		// one loops zero times.
		ClcObject[] objects = event.getSource() instanceof ClcObject[] ? (ClcObject[]) event.getSource() : container.getCurrentObjects();
		if (objects == null) {
			return;
		}
		// Null entries are skipped. Each non-file object gets its own edit call with a one-element
		// array.
		for (ClcObject object : objects) {
			if (object instanceof FileObject) {
				action.openFileInBrowser((FileObject) object);
			} else if (object != null) {
				action.getManager().getWorkspaceManager().getCurrentWorkspace().edit(new ClcObject[] { object });
			}
		}
	}
}
