package com.zalvevio.api.free.editors.framework;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.framework.datatransfer.ClcObjectTransferHandler;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.io.File;
import java.util.List;

import javax.swing.JComponent;

/**
 * The transfer handler of the tabs of an editor area: objects dropped on the
 * tabs are opened in the area, and the objects of the selected tab can be
 * dragged away.
 */
class ClcTabbedPaneTransferHandler extends ClcObjectTransferHandler {

	private static final long serialVersionUID = -2617836416312467003L;

	final ClcTabbedPane tabs;
	final WorkbenchManager manager;

	ClcTabbedPaneTransferHandler(ClcTabbedPane tabs, WorkbenchManager manager) {
		this.tabs = tabs;
		this.manager = manager;
	}

	@Override
	protected ClcObject[] exportCLCObjects(JComponent component) {
		int index = tabs.getSelectedIndex();
		// With no tab selected, or when the tabs are not held by an editor area, nothing is
		// exported. The result is an empty array, never null.
		if (index < 0 || !(tabs.getUserObject() instanceof EditorArea)) {
			return new ClcObject[0];
		}
		Editor editor = ((EditorArea) tabs.getUserObject()).getEditorForTab(index);
		return editor == null ? new ClcObject[0] : editor.getEditingObjects(false);
	}

	@Override
	protected void importCLCObjects(JComponent component, ClcObject[] objects, boolean isDrop) {
		if (objects == null || objects.length == 0) {
			return;
		}
		// The area is made current before edit, so it is the current area when the objects are
		// opened.
		if (tabs.getUserObject() instanceof EditorArea) {
			((EditorArea) tabs.getUserObject()).setCurrentArea();
		}
		manager.getWorkspaceManager().getCurrentWorkspace().edit(objects);
	}

	/**
	 * Files are not opened by dropping them on the tabs; they are imported.
	 */
	@Override
	protected void importFileList(JComponent component, List<File> files) {
	}

	/**
	 * Dragging objects away leaves their editors open.
	 */
	@Override
	public void cleanup(JComponent component, boolean remove) {
	}
}
