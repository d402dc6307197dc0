package com.zalvevio.framework.workspace;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.AreaSplitType;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.editors.framework.EditorArea;
import com.zalvevio.api.free.framework.navigation.CanSaveObject;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.framework.workspace.WorkspaceView;
import com.zalvevio.api.free.gui.SaveAsPanel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The editing half of a workspace: opens objects in editors in the current editor area,
 * splits areas, and saves the changed objects of the editors.
 */
public abstract class WorkspaceEditorHandler implements Workspace {

	protected final WorkbenchManager workbenchManager;
	/** The number of objects saved so far by the save running */
	int savedCount;

	protected WorkspaceEditorHandler(WorkbenchManager workbenchManager) {
		this.workbenchManager = workbenchManager;
	}

	public abstract WorkspaceView getWorkspaceView();

	/**
	 * Opens the objects in a new editor of the given kind (the default editor of their
	 * types when null) in the current editor area, or selects an editor of that kind that
	 * already shows them.
	 */
	public Editor edit(ClcObject[] objects, Editor editor) {
		return edit(objects, editor, false);
	}

	/** As {@link #edit(ClcObject[], Editor)}, but always in a new editor when newView. */
	public Editor edit(ClcObject[] objects, Editor editor, boolean newView) {
		// The editor kind is chosen from the runtime classes of all objects; a null element fails
		// here.
		Class<?>[] types = new Class<?>[objects.length];
		for (int i = 0; i < objects.length; i++) {
			types[i] = objects[i].getClass();
		}
		// With no editor given and no default for these types, nothing is opened and null is
		// returned.
		if (editor == null) {
			editor = workbenchManager.getEditorManager().getDefaultEditor(types);
			if (editor == null) {
				return null;
			}
		}
		EditorArea root = getWorkspaceView().getEditorArea();
		// Reuse applies only to a single object and only to an open editor of exactly the same
		// class; it is brought to front in its own area.
		if (objects.length == 1 && !newView) {
			for (Editor open : root.getEditorsForObject(objects[0])) {
				if (open.getClass() == editor.getClass()) {
					root.getAreaForEditor(open).setCurrentEditor(open);
					return open;
				}
			}
		}
		Editor newEditor;
		try {
			// The passed editor serves only for its class: a fresh instance is made through the
			// no-argument constructor, which every editor class needs. On failure the error is
			// reported and null returned.
			newEditor = editor.getClass().newInstance();
		} catch (Exception e) {
			workbenchManager.getExceptionHandlerRegister().handleException(e);
			return null;
		}
		newEditor.init(workbenchManager, objects, this);
		EditorArea area = getCurrentEditorArea();
		// In a split area the new editor goes to the first leaf, following getArea1 down.
		while (area.isSplit()) {
			area = area.getArea1();
		}
		area.addEditor(newEditor);
		area.setCurrentEditor(newEditor);
		// The editor manager's current editor is set before editorLoaded is called.
		workbenchManager.getEditorManager().setCurrentEditor(newEditor);
		newEditor.editorLoaded();
		return newEditor;
	}

	public Editor edit(ClcObject[] objects) {
		return edit(objects, null);
	}

	/** Opens the objects grouped by type, each group in an editor of its own. */
	public Editor[] editMixedObjects(ClcObject[] objects) {
		// The linked map keeps groups in the order each type first appears, so editors open in
		// input order.
		Map<Class<?>, List<ClcObject>> byType = new LinkedHashMap<Class<?>, List<ClcObject>>();
		for (ClcObject object : objects) {
			List<ClcObject> group = byType.get(object.getClass());
			if (group == null) {
				group = new ArrayList<ClcObject>();
				byType.put(object.getClass(), group);
			}
			group.add(object);
		}
		List<Editor> editors = new ArrayList<Editor>();
		for (List<ClcObject> group : byType.values()) {
			// Each group opens in its type's default editor; groups without one are skipped, so
			// the result can be shorter than the number of types.
			Editor editor = edit(group.toArray(new ClcObject[group.size()]));
			if (editor != null) {
				editors.add(editor);
			}
		}
		return editors.toArray(new Editor[editors.size()]);
	}

	/** Shows the editor and then splits its area the given way (unless it is split already). */
	public void splitCurrentArea(Editor objectToShow, AreaSplitType splitType) {
		EditorArea area = getCurrentEditorArea();
		while (area.isSplit()) {
			area = area.getArea1();
		}
		// The editor is added only if that leaf does not hold it yet.
		if (area.getTabIndexForEditor(objectToShow) < 0) {
			area.addEditor(objectToShow);
		}
		// The split runs later on the event queue and is skipped if the area then has a parent.
		SwingUtilities.invokeLater(new SplitAreaRunnable(this, objectToShow, splitType));
	}

	public void doBottomSplit(ClcObject object, Editor editor) {
		getCurrentEditorArea().doBottomSplit(new ClcObject[] { object }, editor);
	}

	public boolean containsNoEditors() {
		return getWorkspaceView().getEditorArea().getEditorsRecursive().isEmpty();
	}

	/**
	 * Saves the changed objects of the editors (asking first if askFirst), telling the
	 * handler when all are saved.
	 *
	 * @return false if the user cancelled or an object could not be saved
	 */
	public boolean saveAllDirtyObjects(boolean inEditorsOnly, boolean askFirst, boolean closeEditorOnSaveSuccess,
			boolean closeEditorOnSaveCanceled, CanSaveObject.SaveHandler handler) {
		EditorArea root = getWorkspaceView().getEditorArea();
		Set<ClcObject> dirty = root.getDirtyObjects(false, false, !inEditorsOnly);
		// Nothing to save still counts as done, so a caller waiting on the handler goes on.
		if (dirty.isEmpty()) {
			if (handler != null) {
				handler.savingIsDone();
			}
			return true;
		}
		if (askFirst) {
			int answer = JOptionPane.showConfirmDialog(workbenchManager.getMainFrame(),
					"" + dirty.size() + "" + getName() + "?",
					"", JOptionPane.YES_NO_CANCEL_OPTION);
			// Cancel or closing the dialog returns false without telling the handler.
			if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION) {
				return false;
			}
			// No discards the changes: editors close if asked, and the save is reported done and
			// successful though nothing was saved.
			if (answer == JOptionPane.NO_OPTION) {
				if (closeEditorOnSaveCanceled) {
					root.removeAllEditors(true);
				}
				if (handler != null) {
					handler.savingIsDone();
				}
				return true;
			}
		}
		// Zeroed for this run.
		savedCount = 0;
		boolean ok = true;
		for (ClcObject object : dirty) {
			// One listener per object, each given the whole dirty set and the handler.
			ObjectSavedListener listener = new ObjectSavedListener(this, dirty, handler);
			object.addClcObjectListener(listener);
			try {
				// an object in no folder is saved where the user says, as File > Save does; a Cancel there keeps all open
				if (object.getParent() != null) {
					// With &= the remaining objects are still saved after one returns false.
					ok &= object.save();
				} else if (!SaveAsPanel.doSave(workbenchManager.getMainFrame(), object, workbenchManager, null)) {
					// On a Save As cancel this object's listener is removed and false returned at
					// once; objects already saved stay saved and the rest are not tried.
					object.removeClcObjectListener(listener);
					return false;
				}
			} catch (PersistenceException e) {
				workbenchManager.getExceptionHandlerRegister().handleException(e);
				if (handler != null) {
					handler.savingFailed(object);
				}
				ok = false;
			}
		}
		// Editors close only when every object saved.
		if (ok && closeEditorOnSaveSuccess) {
			root.removeAllEditors(true);
		}
		return ok;
	}
}
