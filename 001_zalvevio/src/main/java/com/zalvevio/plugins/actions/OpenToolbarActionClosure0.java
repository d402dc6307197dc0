package com.zalvevio.plugins.actions;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.project.FileObject;
import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;

import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * Opens the objects of the toolbar open action behind the busy window: the objects given with the event,
 * else the current objects of the container. Files of other programs are handed to the system; the other
 * objects are opened in their default editors, on the event thread.
 */
class OpenToolbarActionClosure0 implements Runnable {

	final OpenToolbarAction action;
	final ActionEvent event;
	final CurrentObjectsContainer container;

	OpenToolbarActionClosure0(OpenToolbarAction action, ActionEvent event, CurrentObjectsContainer container) {
		this.action = action;
		this.event = event;
		this.container = container;
	}

	@Override
	public void run() {
		final ClcObject[] objects = event.getSource() instanceof ClcObject[] ? (ClcObject[]) event.getSource() : container.getCurrentObjects();
		if (objects == null) {
			return;
		}
		for (final ClcObject object : objects) {
			if (object == null) {
				continue;
			}
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						if (object instanceof FileObject) {
							action.openFileInBrowser((FileObject) object);
						} else {
							action.getManager().getWorkspaceManager().getCurrentWorkspace().edit(new ClcObject[] { object });
						}
					}
				});
			} catch (InterruptedException e) {
				return;
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}
}
