/*
 * Holds one named workspace: its view, the navigators shown in it, the editor area in focus and a
 * current-container manager made for the same name. Navigators are added to the list and to the
 * view together, so a tab index reported by the view picks the matching navigator from the list.
 * Changes of the focused editor area and of the selected navigator go to the listeners registered
 * here, each list copied before notifying so a listener may unregister while being told. The
 * inherited editor handler reaches this class through getWorkspaceView and getCurrentEditorArea to
 * open, split and save.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.editors.framework.EditorArea;
import com.zalvevio.api.free.framework.currentobject.CurrentContainerManager;
import com.zalvevio.api.free.framework.navigation.Navigator;
import com.zalvevio.api.free.framework.workspace.WorkspaceEditorAreaListener;
import com.zalvevio.api.free.framework.workspace.WorkspaceListener;
import com.zalvevio.api.free.framework.workspace.WorkspaceView;
import com.zalvevio.api.free.gui.components.tabs.NavigatorTabs;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.free.framework.workspace.Workspace;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A workspace of the workbench: its view (navigators such as the project tree, the
 * toolbox and the editor area), its navigators, the editor area in focus and the
 * container of the current objects. Shown by name in the workspace menu and combo box.
 */
public class DefaultWorkspace extends WorkspaceEditorHandler {

	private final String name;
	private final CurrentContainerManager currentContainerManager;
	/**
	 * Kept in the same order as the navigator tabs of the view, since addNavigator appends to both
	 * together; getCurrentNavigator relies on that to turn a view index into a navigator.
	 */
	private final List<Navigator> navigators = new ArrayList<Navigator>();
	private final List<WorkspaceEditorAreaListener> areaListeners = new ArrayList<WorkspaceEditorAreaListener>();
	private final List<WorkspaceListener> workspaceListeners = new ArrayList<WorkspaceListener>();
	private final WorkspaceView view;
	/**
	 * Null until first read or set; getCurrentEditorArea then falls back to the view's root editor
	 * area.
	 */
	private EditorArea currentEditorArea;
	/**
	 * Set while a dialog shows its own navigator tabs; while set, getCurrentNavigator follows it
	 * instead of the view's selection.
	 */
	private NavigatorTabs temporaryTabs;

	public DefaultWorkspace(WorkbenchManager workbenchManager, String name) {
		super(workbenchManager);
		this.name = name;
		this.currentContainerManager = new WorkspaceCurrentContainerManager(workbenchManager, name);
		this.view = new CalculationWorkspaceView(workbenchManager, this);
	}

	public CurrentContainerManager getCurrentContainerManager() {
		return currentContainerManager;
	}

	/** @return the editor area in focus; the whole editor area until one is chosen */
	public EditorArea getCurrentEditorArea() {
		if (currentEditorArea == null) {
			currentEditorArea = view.getEditorArea();
		}
		return currentEditorArea;
	}

	public void setCurrentEditorArea(EditorArea editorArea) {
		EditorArea old = currentEditorArea;
		currentEditorArea = editorArea;
		// Listeners hear only of real changes, judged by reference, so setting the same area again
		// notifies no one.
		if (old != editorArea) {
			for (WorkspaceEditorAreaListener listener : new ArrayList<WorkspaceEditorAreaListener>(areaListeners)) {
				listener.currentEditorAreaChanged(old, editorArea);
			}
		}
	}

	public void setCurrentEditorArea(Editor editor) {
		// The editor is looked up from the root area down; an editor not shown in this workspace
		// gives null and leaves the focus as it was.
		EditorArea area = view.getEditorArea().getAreaForEditor(editor);
		if (area != null) {
			setCurrentEditorArea(area);
		}
	}

	public synchronized void addEditorAreaListener(WorkspaceEditorAreaListener listener) {
		areaListeners.add(listener);
	}

	public synchronized void removeEditorAreaListener(WorkspaceEditorAreaListener listener) {
		areaListeners.remove(listener);
	}

	public String getName() {
		return name;
	}

	public WorkspaceView getWorkspaceView() {
		return view;
	}

	public Navigator getNavigator(String classKey) {
		// Returns the first navigator whose class key equals the given one, or null when none
		// does.
		for (Navigator navigator : navigators) {
			if (navigator.getClassKey().equals(classKey)) {
				return navigator;
			}
		}
		return null;
	}

	public List<Navigator> getNavigators() {
		return new ArrayList<Navigator>(navigators);
	}

	public void addNavigator(Navigator navigator) {
		navigators.add(navigator);
		view.addNavigator(navigator);
	}

	/** @return the navigator of the temporary tabs (of a dialog) if any, else the one selected in the view */
	public Navigator getCurrentNavigator() {
		if (temporaryTabs != null) {
			return temporaryTabs.getSelectedNavigator();
		}
		int index = view.getCurrentNavigatorIndex();
		// An index outside 0..size-1 gives null rather than an exception, e.g. index 3 with three
		// navigators.
		return index >= 0 && index < navigators.size() ? navigators.get(index) : null;
	}

	public synchronized void addWorkSpaceListener(WorkspaceListener listener) {
		workspaceListeners.add(listener);
	}

	public synchronized void removeWorkspaceListener(WorkspaceListener listener) {
		workspaceListeners.remove(listener);
	}

	public void initCalculationActions() {
		view.initCalculationActions();
	}

	public void setCurrentNavigator(Navigator navigator) {
		int index = navigators.indexOf(navigator);
		if (index >= 0) {
			setCurrentNavigatorIndex(index);
		}
	}

	public void setCurrentNavigatorIndex(int index) {
		view.setCurrentNavigatorIndex(index);
		// The navigator passed to listeners is read back through getCurrentNavigator, so while
		// temporary tabs are registered they hear of the dialog's navigator, not the one at the
		// index.
		Navigator current = getCurrentNavigator();
		for (WorkspaceListener listener : new ArrayList<WorkspaceListener>(workspaceListeners)) {
			listener.currentNavigatorChanged(current);
		}
	}

	public void registerTemporaryNavigatorTabs(NavigatorTabs tabs) {
		temporaryTabs = tabs;
	}

	public void deRegisterTemporaryNavigatorTabs() {
		temporaryTabs = null;
	}

	public Serializable getUserState() {
		return view.getUserState();
	}

	public void setUserState(Serializable state) {
		view.setUserState(state);
	}

	/**
	 * The view is cleaned up before the navigators; the navigator list itself is kept.
	 */
	public void cleanup() {
		view.cleanup();
		for (Navigator navigator : navigators) {
			navigator.cleanup();
		}
	}

	public int compareTo(Workspace other) {
		// Orders workspaces by name with String.compareTo, so case counts: "B" sorts before "a".
		return name.compareTo(other.getName());
	}

	/** The name, as the workspace combo box shows it */
	@Override
	public String toString() {
		return name;
	}
}
