package com.zalvevio.plugins.actions;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.project.FileObject;

/**
 * Opens one of the objects of an open action, on the event thread: a file of another program in the
 * program the system uses for it, any other object in its default editor.
 */
class OpenActionObjectOpener implements Runnable {

	final OpenActionTask owner;
	final ClcObject[] objects;
	final int index;

	OpenActionObjectOpener(OpenActionTask owner, ClcObject[] objects, int index) {
		this.owner = owner;
		this.objects = objects;
		this.index = index;
	}

	@Override
	public void run() {
		// Null entries are skipped. File objects go only to OpenAction.access$100, and every other
		// object is passed alone to the current workspace's edit call.
		ClcObject object = objects[index];
		if (object == null) {
			return;
		}
		if (object instanceof FileObject) {
			OpenAction.access$100(owner.action, (FileObject) object);
			return;
		}
		owner.action.workbenchManager.getWorkspaceManager().getCurrentWorkspace().edit(new ClcObject[] { object });
	}
}
