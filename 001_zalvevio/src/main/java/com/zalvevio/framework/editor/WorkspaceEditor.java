package com.zalvevio.framework.editor;

import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.AreaSplitType;
import com.zalvevio.api.free.editors.framework.ClcTabbedPane;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.editors.framework.EditorArea;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.workspace.WorkspaceEditorHandler;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
 * The editor area of a workspace: a tabbed pane of editors which can be split (left/right
 * or top/bottom) into two editor areas of the same kind, and joined again when one side
 * is empty. The editors last selected are kept on a stack so that closing one selects the
 * one used before.
 */
public class WorkspaceEditor implements EditorArea {

	/**
	 * Shared by all areas. The tab mouse listeners and the divider runnable branch on it.
	 */
	public static boolean legacyMode;

	final WorkbenchManager application;
	/** The workspace, which holds the area in focus */
	final Workspace editorAreaManager;
	final ClcTabbedPane tabbedPane;
	/**
	 * Editors in the order they were used. detach removes an editor, and closeEditor selects the
	 * top.
	 */
	final Stack<Editor> editorStack = new Stack<Editor>();
	/**
	 * True only around removeTabAt in detach.
	 */
	boolean closing;
	/**
	 * Non-null only while split. splitArea sets it and fusionateArea clears it.
	 */
	JSplitPane splitPane;

	private final EditorArea parentArea;
	private final JPanel view = new JPanel(new BorderLayout());
	private final Map<Editor, TabObjectListener> objectListeners = new HashMap<Editor, TabObjectListener>();
	/**
	 * The two halves while split, area1 being left or top. Both are null when not split, and
	 * isSplit tests area1. While split, this area's own tab pane holds no tabs.
	 */
	private WorkspaceEditor area1;
	private WorkspaceEditor area2;
	private int orientation = JSplitPane.HORIZONTAL_SPLIT;

	public WorkspaceEditor(WorkbenchManager manager, EditorArea parentArea, Workspace workspace) {
		this.application = manager;
		this.parentArea = parentArea;
		this.editorAreaManager = workspace;
		this.tabbedPane = new ClcTabbedPane(manager) {
			private static final long serialVersionUID = 1L;

			// A click outside any tab gives -1 and is ignored. Closing via the box counts as user
			// initiated, so unsaved changes are asked about.
			protected void closeBoxHit(MouseEvent e) {
				int index = indexAtLocation(e.getX(), e.getY());
				if (index >= 0) {
					removeEditor(getEditorForTab(index), true);
				}
			}
		};
		tabbedPane.setUserObject(this);
		tabbedPane.addChangeListener(new EditorStackChangeListener(this));
		tabbedPane.addMouseListener(new TabMouseListener(this));
		view.add(tabbedPane, BorderLayout.CENTER);
	}

	public JPanel getView() {
		return view;
	}

	public WorkbenchManager getManager() {
		return application;
	}

	public ClcTabbedPane getTabs() {
		return tabbedPane;
	}

	/** @return the actions of the editor in front, else those on editor tabs */
	public ActionGroup getContextActionGroup() {
		Editor editor = getCurrentEditor();
		return editor != null ? editor.getContextGroup() : getTabMenu();
	}

	/** @return the actions of the tab popup menu (closing tabs) */
	ActionGroup getTabMenu() {
		return StaticActionGroupDefinitions.FILE_CLOSE_GROUP;
	}

	/**
	 * area1's editors come before area2's. A split area's own tab pane is empty, so only the
	 * leaves contribute.
	 */
	public Collection<Editor> getEditorsRecursive() {
		if (isSplit()) {
			List<Editor> all = new ArrayList<Editor>(area1.getEditorsRecursive());
			all.addAll(area2.getEditorsRecursive());
			return all;
		}
		return getEditorList();
	}

	public Collection<Editor> getEditorList() {
		List<Editor> editors = new ArrayList<Editor>();
		for (int i = 0; i < tabbedPane.getTabCount(); i++) {
			editors.add(getEditorForTab(i));
		}
		return editors;
	}

	/**
	 * Splits the area: the editor in front moves to a new area on the given side, the
	 * others stay in an area on the other side.
	 */
	public void splitArea(AreaSplitType splitType, boolean fromPreviouslyClosedEditor) {
		// TABAREA and an area already split are ignored, so only a leaf area splits.
		if (splitType == AreaSplitType.TABAREA || isSplit()) {
			return;
		}
		Editor moving = getCurrentEditor();
		WorkspaceEditor stay = new WorkspaceEditor(application, this, editorAreaManager);
		WorkspaceEditor moved = new WorkspaceEditor(application, this, editorAreaManager);
		// getEditorList returns a copy, so the loop can detach. Editors keep their tab order on
		// each side.
		for (Editor editor : getEditorList()) {
			detach(editor);
			(editor == moving ? moved : stay).addEditor(editor);
		}
		// LEFT and TOP put the moved editor first. For example, RIGHTSPLIT gives area1 = stay,
		// area2 = moved and HORIZONTAL_SPLIT.
		boolean movedFirst = splitType == AreaSplitType.LEFTSPLIT || splitType == AreaSplitType.TOPSPLIT;
		area1 = movedFirst ? moved : stay;
		area2 = movedFirst ? stay : moved;
		orientation = splitType == AreaSplitType.LEFTSPLIT || splitType == AreaSplitType.RIGHTSPLIT
				? JSplitPane.HORIZONTAL_SPLIT : JSplitPane.VERTICAL_SPLIT;
		splitPane = new JSplitPane(orientation, area1.getView(), area2.getView());
		view.removeAll();
		view.add(splitPane, BorderLayout.CENTER);
		view.revalidate();
		// The divider is placed in a later event, once the new layout has been revalidated and has
		// sizes.
		SwingUtilities.invokeLater(new SplitDividerRunnable(this, orientation));
		// moving is null when no tab is selected. All editors then go to stay, and moved starts
		// empty.
		if (moving != null) {
			moved.setCurrentEditor(moving);
		}
	}

	/** @param state the orientation of the split, as {@link JSplitPane} names it */
	public void splitArea(int state, boolean fromPreviouslyClosedEditor) {
		// HORIZONTAL_SPLIT maps to a right split and any other value to a bottom split.
		splitArea(state == JSplitPane.HORIZONTAL_SPLIT ? AreaSplitType.RIGHTSPLIT : AreaSplitType.BOTTOMSPLIT,
				fromPreviouslyClosedEditor);
	}

	public boolean setCurrentArea() {
		editorAreaManager.setCurrentEditorArea(this);
		return true;
	}

	public void cleanup() {
		cleanUpAllEditors();
		tabbedPane.cleanup();
	}

	/** Joins the two halves of a split area into one tabbed area again. */
	public void fusionateArea() {
		if (!isSplit()) {
			return;
		}
		// Collected recursively, so nested splits are flattened. Editors return in
		// area1-then-area2 order, each detached from the leaf holding it.
		List<Editor> editors = new ArrayList<Editor>(area1.getEditorsRecursive());
		editors.addAll(area2.getEditorsRecursive());
		for (Editor editor : editors) {
			((WorkspaceEditor) getAreaForEditor(editor)).detach(editor);
		}
		// The half areas are dropped, and this area's own tab pane takes the editors back.
		area1 = null;
		area2 = null;
		splitPane = null;
		view.removeAll();
		view.add(tabbedPane, BorderLayout.CENTER);
		for (Editor editor : editors) {
			addEditor(editor);
		}
		view.revalidate();
		view.repaint();
		editorAreaManager.setCurrentEditorArea(this);
	}

	public void setCurrentRecursively() {
		if (isSplit()) {
			area1.setCurrentRecursively();
		} else {
			setCurrentArea();
		}
	}

	public EditorArea getArea1() {
		return area1;
	}

	public EditorArea getArea2() {
		return area2;
	}

	public EditorArea getParentArea() {
		return parentArea;
	}

	/** Joins a split area whose one half has become empty; tells that an unsplit area is empty. */
	public void fusionateIfEmpty() {
		// If both halves are empty, the joined area is empty too, and the check below tells the
		// parent.
		if (isSplit()) {
			if (area1.getEditorsRecursive().isEmpty() || area2.getEditorsRecursive().isEmpty()) {
				fusionateArea();
			}
		}
		if (getEditorsRecursive().isEmpty()) {
			fireEmpty(true);
		}
	}

	public void fusionateIfEmptyRecursively() {
		// Bottom-up: the halves are joined first, so this level sees their final state.
		if (isSplit()) {
			area1.fusionateIfEmptyRecursively();
			area2.fusionateIfEmptyRecursively();
		}
		fusionateIfEmpty();
	}

	public void removeAllEditors(boolean removeCreatedEditors) {
		// Iterates a copy because closing changes the tabs. Each editor is closed by its own leaf
		// area, with cleanup and usage release only if removeCreatedEditors is true.
		for (Editor editor : new ArrayList<Editor>(getEditorsRecursive())) {
			WorkspaceEditor area = (WorkspaceEditor) getAreaForEditor(editor);
			area.closeEditor(editor, removeCreatedEditors);
		}
	}

	/** An area inside a split tells its parent, which joins if a half is empty. */
	public void fireEmpty(boolean fireEvent) {
		// With fireEvent false, as addEditor passes for a first tab, nothing happens. The root
		// area has no parent to tell.
		if (fireEvent && parentArea != null) {
			parentArea.fusionateIfEmpty();
		}
	}

	public int getTabIndexForEditor(Editor editor) {
		for (int i = 0; i < tabbedPane.getTabCount(); i++) {
			if (getEditorForTab(i) == editor) {
				return i;
			}
		}
		return -1;
	}

	public void setCurrentEditorIndex(int index) {
		selectTab(index);
	}

	public void selectTab(int index) {
		// Out-of-range indexes, including -1, are ignored.
		if (index >= 0 && index < tabbedPane.getTabCount()) {
			tabbedPane.setSelectedIndex(index);
		}
	}

	/**
	 * index must lie within 0..tab count, and the new tab becomes selected. The listener is kept
	 * in objectListeners so detach can remove it.
	 */
	public void addEditor(Editor editor, int index) {
		boolean wasEmpty = tabbedPane.getTabCount() == 0;
		EditorTabPanel panel = new EditorTabPanel(this, editor);
		tabbedPane.insertTab(getTabTitle(editor), editorIcon(editor), panel, editor.getTabToolTip(), index);
		tabbedPane.setTitleAt(index, getTabTitle(editor));
		TabObjectListener listener = new TabObjectListener(this, editor);
		objectListeners.put(editor, listener);
		editor.addDirtyListener(listener);
		tabbedPane.setSelectedIndex(index);
		if (wasEmpty) {
			fireEmpty(false);
		}
	}

	public void addEditor(Editor editor) {
		addEditor(editor, tabbedPane.getTabCount());
	}

	/**
	 * Moves the last tab to newIndex with its editor still open. Nothing happens when there are no
	 * tabs or when the tab is already last.
	 */
	public void moveLastTab(int newIndex) {
		int last = tabbedPane.getTabCount() - 1;
		if (last < 0 || newIndex == last) {
			return;
		}
		Editor editor = getEditorForTab(last);
		detach(editor);
		addEditor(editor, newIndex);
	}

	public EditorArea getNeighbour() {
		if (parentArea == null) {
			return null;
		}
		// The other half of the parent's split. The root area gives null.
		return parentArea.getArea1() == this ? parentArea.getArea2() : parentArea.getArea1();
	}

	public boolean removeEditor(Editor editor, boolean userInitiated) {
		return removeEditor(editor, userInitiated, true);
	}

	/**
	 * Closes the editor; when the user closes it and its object has unsaved changes, asks
	 * first whether to save them.
	 *
	 * @return true if the editor was closed
	 */
	public boolean removeEditor(Editor editor, boolean userInitiated, boolean allowEmptyWorkBench) {
		WorkspaceEditor area = (WorkspaceEditor) getAreaForEditor(editor);
		if (area == null) {
			return false;
		}
		ClcObject object = editor.getObject();
		// Asks only when this is the sole editor open on the dirty object in the workspace. The
		// dialog then decides, and answer[0] stays false unless it sets it.
		if (userInitiated && object != null && object.isDirty()
				&& application.getWorkspaceManager().getEditorsForObject(object).size() == 1) {
			boolean[] answer = new boolean[1];
			SaveChangesDialog dialog = new SaveChangesDialog(area, application.getMainFrame(), "", "", "",
					object, editor, true, answer);
			dialog.setText("" + object.getName() + "?");
			dialog.setModal(true);
			dialog.pack();
			dialog.setLocationRelativeTo(application.getMainFrame());
			dialog.setVisible(true);
			// The dialog is modal, so setVisible returns only after it is closed.
			return answer[0];
		}
		// Editors not asked about are closed with cleanup, by the leaf that holds them.
		area.closeEditor(editor, true);
		return true;
	}

	public void replaceEditor(Editor oldEditor, Editor newEditor, boolean sidePanel) {
		WorkspaceEditor area = (WorkspaceEditor) getAreaForEditor(oldEditor);
		if (area == null) {
			return;
		}
		// The new editor takes the old tab's position in the same leaf.
		int index = area.getTabIndexForEditor(oldEditor);
		area.detach(oldEditor);
		oldEditor.removeAllDirtyListeners();
		oldEditor.cleanup();
		area.addEditor(newEditor, index);
		area.setCurrentEditor(newEditor);
	}

	/**
	 * The leaf area holding the editor, searched area1 first, or null if no leaf here holds it.
	 */
	public EditorArea getAreaForEditor(Editor editor) {
		if (isSplit()) {
			EditorArea area = area1.getAreaForEditor(editor);
			return area != null ? area : area2.getAreaForEditor(editor);
		}
		return getTabIndexForEditor(editor) >= 0 ? this : null;
	}

	public Editor getEditorForObject(ClcObject object) {
		Collection<Editor> editors = getEditorsForObject(object);
		return editors.isEmpty() ? null : editors.iterator().next();
	}

	public Collection<Editor> getEditorsForObject(ClcObject object) {
		List<Editor> editors = new ArrayList<Editor>();
		for (Editor editor : getEditorsRecursive()) {
			// Objects are matched by identity, locked ones included. Editors with no objects are
			// skipped.
			ClcObject[] objects = editor.getEditingObjects(true);
			if (objects == null) {
				continue;
			}
			for (ClcObject o : objects) {
				if (o == object) {
					editors.add(editor);
					break;
				}
			}
		}
		return editors;
	}

	/** @return the editor in front: of this area, or of the half of a split area in focus */
	public Editor getCurrentEditor() {
		// When split, the area in focus wins if it lies inside this one. Otherwise area1's editor
		// is used, else area2's.
		if (isSplit()) {
			EditorArea current = editorAreaManager.getCurrentEditorArea();
			if (current != null && current != this && isInside(current)) {
				return current.getCurrentEditor();
			}
			Editor editor = area1.getCurrentEditor();
			return editor != null ? editor : area2.getCurrentEditor();
		}
		int index = tabbedPane.getSelectedIndex();
		return index >= 0 ? getEditorForTab(index) : null;
	}

	/**
	 * True if area is this or nested below it, following parent links upward.
	 */
	private boolean isInside(EditorArea area) {
		for (EditorArea a = area; a != null; a = a.getParentArea()) {
			if (a == this) {
				return true;
			}
		}
		return false;
	}

	public int getCurrentEditorIndex() {
		return tabbedPane.getSelectedIndex();
	}

	/** Brings the editor to front in its area and makes that area and the editor current. */
	public boolean setCurrentEditor(Editor editor) {
		// Selects the tab in the leaf holding the editor, then makes that leaf and the editor
		// current. Returns false if no leaf here holds it.
		WorkspaceEditor area = (WorkspaceEditor) getAreaForEditor(editor);
		if (area == null) {
			return false;
		}
		area.selectTab(area.getTabIndexForEditor(editor));
		editorAreaManager.setCurrentEditorArea(area);
		application.getEditorManager().setCurrentEditor(editor);
		return true;
	}

	public Set<ClcObject> getDirtyObjects(boolean includingLocked, boolean directThisAreaOnly, boolean checkDescendants) {
		// Each object is listed once, in editor order. directThisAreaOnly uses this area's own
		// tabs, which are empty while split.
		Set<ClcObject> dirty = new LinkedHashSet<ClcObject>();
		Collection<Editor> editors = directThisAreaOnly ? getEditorList() : getEditorsRecursive();
		for (Editor editor : editors) {
			ClcObject[] objects = editor.getEditingObjects(includingLocked);
			if (objects == null) {
				continue;
			}
			for (ClcObject object : objects) {
				if (object.isDirty()) {
					dirty.add(object);
				}
			}
		}
		return dirty;
	}

	public Set<ClcObject> getAllEditingObjects() {
		Set<ClcObject> all = new LinkedHashSet<ClcObject>();
		for (Editor editor : getEditorsRecursive()) {
			ClcObject[] objects = editor.getEditingObjects(true);
			if (objects != null) {
				for (ClcObject object : objects) {
					all.add(object);
				}
			}
		}
		return all;
	}

	public boolean isSplit() {
		return area1 != null;
	}

	public int getSplitOrientation() {
		return orientation;
	}

	public void cleanUpAllEditors() {
		for (Editor editor : getEditorsRecursive()) {
			editor.cleanup();
		}
	}

	public void clearWholeArea() {
		removeAllEditors(true);
		fusionateArea();
	}

	/** Opens the objects in a new editor shown in a new area below the current one. */
	public Editor doBottomSplit(ClcObject[] objectList, Editor editor) {
		Editor opened = ((WorkspaceEditorHandler) editorAreaManager).edit(objectList, editor, true);
		if (opened != null) {
			EditorArea area = getAreaForEditor(opened);
			if (area != null && area.getEditorList().size() > 1) {
				area.splitArea(AreaSplitType.BOTTOMSPLIT, false);
			}
		}
		return opened;
	}

	public Editor doBottomSplit(ClcObject[] originals) {
		return doBottomSplit(originals, null);
	}

	public void ensureCurrentEditor() {
		if (application.getEditorManager().getCurrentEditor() == null) {
			Editor editor = getCurrentEditor();
			if (editor == null && !getEditorsRecursive().isEmpty()) {
				editor = getEditorsRecursive().iterator().next();
			}
			if (editor != null) {
				setCurrentEditor(editor);
			}
		}
	}

	public Editor getEditorForTab(int i) {
		return ((EditorTabPanel) tabbedPane.getComponentAt(i)).editorPanel;
	}

	public JSplitPane getSplitter() {
		return splitPane;
	}

	public void transferEditorFromArea(EditorArea fromArea, Editor editor) {
		((WorkspaceEditor) fromArea.getAreaForEditor(editor)).detach(editor);
		addEditor(editor);
		fromArea.fusionateIfEmpty();
	}

	/**
	 * @return the divider location of a split area (-1 when not split), then for each editor open
	 *         in the area its class name followed by the ids of its objects
	 */
	public Serializable getUserState() {
		ArrayList<Serializable> state = new ArrayList<Serializable>();
		// For example, [250, [class name, id1, id2]] is a split at 250 holding one editor on two
		// objects.
		state.add(Integer.valueOf(splitPane == null ? -1 : splitPane.getDividerLocation()));
		for (Editor editor : getEditorsRecursive()) {
			ClcObject[] objects = editor.getEditingObjects(false);
			// An editor with no objects gives a one-element entry.
			String[] entry = new String[objects == null ? 1 : objects.length + 1];
			entry[0] = editor.getClass().getName();
			for (int i = 1; i < entry.length; i++) {
				entry[i] = objects[i - 1].getId();
			}
			state.add(entry);
		}
		return state;
	}

	/** Sets the divider and reopens the editors of the state whose objects are still stored. */
	public void setUserState(Serializable state) {
		if (!(state instanceof List)) {
			return;
		}
		List<?> list = (List<?>) state;
		// The divider is set only when this area is already split and the saved value is not -1.
		if (splitPane != null && list.get(0) instanceof Integer && ((Integer) list.get(0)).intValue() >= 0) {
			splitPane.setDividerLocation(((Integer) list.get(0)).intValue());
		}
		// All editors reopen in this area's own tabs, even if they were saved from split halves.
		for (Object entry : list.subList(1, list.size())) {
			String[] ids = (String[]) entry;
			try {
				ClcObject[] objects = new ClcObject[ids.length - 1];
				for (int i = 1; i < ids.length; i++) {
					objects[i - 1] = PersistenceModelManager.getInstance().fetch(ids[i]).getObject();
				}
				// The editor class needs an accessible no-argument constructor. Any failure skips
				// only that entry.
				Editor editor = (Editor) Class.forName(ids[0]).getDeclaredConstructor().newInstance();
				editor.init(application, objects, editorAreaManager);
				addEditor(editor);
				editor.editorLoaded();
			} catch (Exception e) {
				// an object deleted (or never saved) since: its editor is not reopened
			}
		}
	}

	/** @return the title of the editor's tab, with a star when its object has unsaved changes */
	String getTabTitle(Editor editor) {
		ClcObject object = editor.getObject();
		// For example, a dirty object gives "*" followed by the editor's tab title.
		return (object != null && object.isDirty() ? "*" : "") + editor.getTabTitle();
	}

	private static Icon editorIcon(Editor editor) {
		return editor.getMenuIcon();
	}

	/** Takes the editor out of this area without closing it. */
	private void detach(Editor editor) {
		// Does nothing if the editor has no tab in this area.
		int index = getTabIndexForEditor(editor);
		if (index < 0) {
			return;
		}
		closing = true;
		tabbedPane.removeTabAt(index);
		closing = false;
		editorStack.removeElement(editor);
		TabObjectListener listener = objectListeners.remove(editor);
		if (listener != null) {
			editor.removeDirtyListener(listener);
		}
	}

	/** Closes the editor of this area, selecting the one used before it. */
	private void closeEditor(Editor editor, boolean doCleanup) {
		// Detaching first takes the editor off the stack, so the top is the editor used before it.
		detach(editor);
		if (doCleanup) {
			editor.removeAllDirtyListeners();
			editor.decreaseObjectUsage();
			editor.cleanup();
		}
		// The manager stops holding a closed editor as current.
		if (application.getEditorManager().getCurrentEditor() == editor) {
			application.getEditorManager().setCurrentEditor(null);
		}
		if (!editorStack.isEmpty()) {
			setCurrentEditor(editorStack.peek());
		} else if (tabbedPane.getTabCount() > 0) {
			setCurrentEditor(getEditorForTab(tabbedPane.getTabCount() - 1));
		}
		// The last tab is gone, so the parent may join its halves.
		if (tabbedPane.getTabCount() == 0) {
			fireEmpty(true);
		}
	}

	static Icon access$2000(WorkspaceEditor area, Editor editor) {
		return editorIcon(editor);
	}

	static void access$2300(WorkspaceEditor area, Editor editor, boolean doCleanup) {
		area.closeEditor(editor, doCleanup);
	}

	/** The content of an editor's tab: the editor's component. */
	static class EditorTabPanel extends JPanel {

		private static final long serialVersionUID = 1L;

		final WorkspaceEditor workspace;
		final Editor editorPanel;

		EditorTabPanel(WorkspaceEditor workspace, Editor editor) {
			super(new BorderLayout());
			this.workspace = workspace;
			this.editorPanel = editor;
			add(editor.getComponent(), BorderLayout.CENTER);
			// Each panel has its own hover handler, shared by its listener and the activation
			// runnables.
			addMouseListener(new TabHoverMouseListener(new TabHoverHandler(this), this, editor));
		}

		/** Shows the long title of the editor under the mouse in the status bar. */
		static class TabHoverHandler {

			final EditorTabPanel tabPanel;
			/** True while a click on the editor is being handled: leaving does not clear the status */
			boolean busy;

			TabHoverHandler(EditorTabPanel tabPanel) {
				this.tabPanel = tabPanel;
			}

			void hoverEntered() {
				// Posted with this handler as owner, so hoverExited clears only this handler's
				// text.
				tabPanel.workspace.application.getMainFrame().postInformation(tabPanel.editorPanel.getLongTabTitle(), this);
			}

			void hoverExited() {
				tabPanel.workspace.application.getMainFrame().clearPostedInformation(this);
			}
		}
	}
}
