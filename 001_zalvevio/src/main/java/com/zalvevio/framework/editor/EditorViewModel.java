package com.zalvevio.framework.editor;

import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.general.EditorManagerImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The model of an editor view (shown by {@link EditorSplitPanel}): its editors and the
 * selected one, or, when split, the two views it is split into and the side the split
 * off view lies on. The listeners are told of each change.
 */
public class EditorViewModel {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int TOP = 2;
	public static final int BOTTOM = 3;

	private final WorkbenchManager manager;
	private final List<Editor> editors = new ArrayList<Editor>();
	/**
	 * Copy-on-write lets a listener add or remove listeners while being notified.
	 */
	private final List<EditorViewListener> listeners = new CopyOnWriteArrayList<EditorViewListener>();
	/**
	 * -1 means nothing is selected; after split this view keeps -1 and no editors of its own.
	 */
	private int selectedIndex = -1;
	/**
	 * firstView and secondView are set and cleared together; isSplit tests firstView alone.
	 */
	private EditorViewModel firstView;
	private EditorViewModel secondView;
	private int splitDirection = RIGHT;

	public EditorViewModel(WorkbenchManager manager) {
		this.manager = manager;
	}

	public WorkbenchManager getManager() {
		return manager;
	}

	public EditorManagerImpl getEditorManager() {
		return (EditorManagerImpl) manager.getEditorManager();
	}

	public List<Editor> getEditors() {
		return Collections.unmodifiableList(editors);
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/** Adds the editor last and selects it. */
	public void addEditor(Editor editor) {
		editors.add(editor);
		// Listeners learn of the new list before the selection event names the new editor.
		fireEditorsChanged();
		setSelectedIndex(editors.size() - 1);
	}

	/** Removes the editor; the one before it (else the first) is selected. */
	public void removeEditor(Editor editor) {
		int index = editors.indexOf(editor);
		if (index < 0) {
			return;
		}
		editors.remove(index);
		fireEditorsChanged();
		int selected = selectedIndex;
		// A removal before the selection shifts it down; removing the selected editor selects the
		// one before it, unless it was first. With [a, b, c]: c selected, remove a gives 1 (c); c
		// selected, remove c gives 1 (b); a selected, remove a gives 0 (b).
		if (index < selected || (index == selected && selected > 0)) {
			selected--;
		}
		setSelectedIndex(editors.isEmpty() ? -1 : Math.min(selected, editors.size() - 1));
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
		// The index is stored as given; out of range, including -1, listeners get a null editor.
		Editor editor = index >= 0 && index < editors.size() ? editors.get(index) : null;
		for (EditorViewListener listener : listeners) {
			listener.editorSelected(editor);
		}
	}

	public boolean isSplit() {
		return firstView != null;
	}

	public EditorViewModel getFirstView() {
		return firstView;
	}

	public EditorViewModel getSecondView() {
		return secondView;
	}

	/** @return the side ({@link #LEFT}, {@link #RIGHT}, {@link #TOP}, {@link #BOTTOM}) of the view split off */
	public int getSplitDirection() {
		return splitDirection;
	}

	/**
	 * Splits the view: the selected editor moves to a new view on the given side, the
	 * others stay in a view on the other side.
	 */
	public void split(int direction) {
		// A split view, or one with nothing selected, stays as it is.
		if (isSplit() || selectedIndex < 0) {
			return;
		}
		EditorViewModel moved = new EditorViewModel(manager);
		EditorViewModel stay = new EditorViewModel(manager);
		Editor moving = editors.get(selectedIndex);
		// addEditor selects each added editor, so the stay view ends with its last editor
		// selected.
		for (Editor editor : editors) {
			(editor == moving ? moved : stay).addEditor(editor);
		}
		editors.clear();
		// The editors are cleared without an editorsChanged event; listeners learn of the split
		// through splitChanged alone.
		selectedIndex = -1;
		splitDirection = direction;
		// LEFT and TOP put the moved view first; RIGHT, BOTTOM and any other value put it second.
		boolean movedFirst = direction == LEFT || direction == TOP;
		firstView = movedFirst ? moved : stay;
		secondView = movedFirst ? stay : moved;
		fireSplitChanged(true);
	}

	/** Joins a split view: the editors of both views come back into this one. */
	public void join() {
		if (!isSplit()) {
			return;
		}
		List<Editor> all = new ArrayList<Editor>();
		// Nested splits are flattened depth first, first view before second, so editor order is
		// kept.
		collectEditors(firstView, all);
		collectEditors(secondView, all);
		firstView = null;
		secondView = null;
		editors.addAll(all);
		// The first editor is selected without an editorSelected or editorsChanged event.
		selectedIndex = editors.isEmpty() ? -1 : 0;
		fireSplitChanged(false);
	}

	/** Moves the divider of a split view. */
	public void setDividerLocation(int location) {
		for (EditorViewListener listener : listeners) {
			listener.dividerLocationChanged(location);
		}
	}

	public void addListener(EditorViewListener listener) {
		listeners.add(listener);
	}

	public void removeListener(EditorViewListener listener) {
		listeners.remove(listener);
	}

	private static void collectEditors(EditorViewModel view, List<Editor> into) {
		if (view.isSplit()) {
			collectEditors(view.firstView, into);
			collectEditors(view.secondView, into);
		} else {
			into.addAll(view.editors);
		}
	}

	private void fireEditorsChanged() {
		List<Editor> list = getEditors();
		for (EditorViewListener listener : listeners) {
			listener.editorsChanged(list);
		}
	}

	private void fireSplitChanged(boolean split) {
		for (EditorViewListener listener : listeners) {
			listener.splitChanged(split);
		}
	}
}
