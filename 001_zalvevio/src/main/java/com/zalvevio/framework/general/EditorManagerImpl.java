package com.zalvevio.framework.general;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.editors.framework.EditorArea;
import com.zalvevio.api.free.editors.framework.EditorListener;
import com.zalvevio.api.free.editors.framework.EditorManager;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelWindow;
import com.zalvevio.api.free.framework.usersettings.UserSettingsSupport;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The editors of the program: one sample instance of each registered editor class,
 * the editor in focus (with the listeners told of it), the editor last used for each
 * combination of object types, and the saved view settings of each editor type. The
 * view settings and choices are kept in the user settings.
 */
public class EditorManagerImpl implements EditorManager, UserSettingsSupport {

	private static final String VIEW_SHEETS = "viewSheets";
	private static final String DEFAULT_SETTINGS = "defaultSettings";
	private static final String USAGE = "usage";

	private final WorkbenchManager manager;
	private final Map<String, Editor> samples = new LinkedHashMap<String, Editor>();
	private final List<EditorListener> listeners = new ArrayList<EditorListener>();
	private Editor currentEditor;
	private State viewSheetMaps = new State();
	private State defaultSettings = new State();
	private State usage = new State();
	private SidePanelWindow sidePanelWindow;

	public EditorManagerImpl(WorkbenchManager manager) {
		this.manager = manager;
	}

	/** Registers an editor plugin by its sample instance. */
	public synchronized void addEditor(Editor sample) {
		// Keyed by class key, or by class name when the key is empty. A later sample with the same
		// key replaces the earlier one.
		samples.put(keyOf(sample), sample);
	}

	public Editor getCurrentEditor() {
		return currentEditor;
	}

	public void setCurrentEditor(Editor editor) {
		currentEditor = editor;
		// Types and objects are null when there is no editor or it edits no objects.
		ClcObject[] objects = editor == null ? null : editor.getEditingObjects(false);
		Class<?>[] types = null;
		if (objects != null) {
			types = new Class<?>[objects.length];
			for (int i = 0; i < objects.length; i++) {
				types[i] = objects[i].getClass();
			}
		}
		// Listeners are called on a copy, so one may add or remove listeners while being notified.
		for (EditorListener listener : new ArrayList<EditorListener>(listeners)) {
			listener.currentEditor(editor);
			listener.currentObjectTypes(types);
			listener.currentObject(objects);
		}
	}

	public synchronized void addEditorListener(EditorListener listener) {
		listeners.add(listener);
	}

	public synchronized void removeEditorListener(EditorListener listener) {
		listeners.remove(listener);
	}

	public synchronized Collection<Editor> getSuitableEditors(Class<?>[] classes) {
		List<Editor> suitable = new ArrayList<Editor>();
		for (Editor editor : samples.values()) {
			if (editor.canEdit(classes)) {
				suitable.add(editor);
			}
		}
		return suitable;
	}

	/**
	 * @return the editor last used for these types, else the first suitable editor
	 *         that calls itself the default, else the suitable one listed first (lowest
	 *         preferred location, as in the menu of views)
	 */
	public synchronized Editor getDefaultEditor(Class<?>[] classes) {
		Collection<Editor> suitable = getSuitableEditors(classes);
		if (suitable.isEmpty()) {
			return null;
		}
		// The key joins class names with ';' in order, e.g. [String, Integer] gives
		// "java.lang.String;java.lang.Integer;". A remembered editor that is no longer suitable is
		// passed over.
		String used = usage.get(typesKey(classes), String.class);
		if (used != null) {
			for (Editor editor : suitable) {
				if (keyOf(editor).equals(used)) {
					return editor;
				}
			}
		}
		Editor first = null;
		for (Editor editor : suitable) {
			if (editor.isDefaultEditor()) {
				return editor;
			}
			// Strict less-than, so on a tie the editor listed earlier stays.
			if (first == null || editor.getPreferredLocation() < first.getPreferredLocation()) {
				first = editor;
			}
		}
		return first;
	}

	/** @return the editor's class key, or its class name where the key is empty */
	private static String keyOf(Editor editor) {
		String key = editor.getClassKey();
		return key != null && key.length() > 0 ? key : editor.getClass().getName();
	}

	private static String typesKey(Class<?>[] classes) {
		StringBuilder key = new StringBuilder();
		// classes must not be null.
		for (Class<?> c : classes) {
			key.append(c.getName()).append(';');
		}
		return key.toString();
	}

	public synchronized void registerUsage(Editor editor, Class<?>[] classes) {
		usage.put(typesKey(classes), keyOf(editor));
	}

	public synchronized Editor getSampleEditorInstance(String editorClassKey) {
		return samples.get(editorClassKey);
	}

	/** @return the saved view settings of an editor type (by name), stored in the whole map */
	public synchronized State getSettingsMapForEditorType(String editorClassKey) {
		State child = viewSheetMaps.getChild(editorClassKey);
		// A missing child is stored into the map, so changes to the returned State are kept with
		// the whole map.
		if (!viewSheetMaps.containsKey(editorClassKey)) {
			viewSheetMaps.put(editorClassKey, child);
		}
		return child;
	}

	public synchronized State getAllViewSheetMaps() {
		return viewSheetMaps;
	}

	public synchronized void setAllViewSheetMaps(State viewSheetMaps) {
		this.viewSheetMaps = viewSheetMaps;
	}

	/** Adds the view settings of another map, replacing ones of the same name only if overwrite. */
	public synchronized void mergeViewSheetMaps(State other, boolean overwrite) {
		for (String editorKey : other.keySet()) {
			State from = other.getChild(editorKey);
			State into = getSettingsMapForEditorType(editorKey);
			for (String name : from.keySet()) {
				// Copied setting by setting; with overwrite false, existing settings of the same
				// name win.
				if (overwrite || !into.containsKey(name)) {
					into.put(name, from.asMap().get(name));
				}
			}
		}
	}

	public synchronized String getDefaultSettingForEditor(String editorClassKey) {
		return defaultSettings.get(editorClassKey, String.class);
	}

	public synchronized void setDefaultSettingForEditor(String editorClassKey, String settingName) {
		// null removes the editor's default setting.
		if (settingName == null) {
			defaultSettings.asMap().remove(editorClassKey);
		} else {
			defaultSettings.put(editorClassKey, settingName);
		}
	}

	public synchronized void removeSettingsForEditor(String editorClassKey) {
		viewSheetMaps.asMap().remove(editorClassKey);
		defaultSettings.asMap().remove(editorClassKey);
	}

	/**
	 * Closes the editor in the editor area of the current workspace, asking first
	 * whether to save its object's unsaved changes.
	 *
	 * @param afterClosing run once the editor is closed (may be null)
	 * @return true if the editor was closed
	 */
	public boolean closeEditor(Editor editor, Runnable afterClosing) {
		Workspace workspace = manager.getWorkspaceManager().getCurrentWorkspace();
		if (workspace == null) {
			return false;
		}
		EditorArea area = workspace.getWorkspaceView().getEditorArea().getAreaForEditor(editor);
		// Returns false if the current workspace's area doesn't hold the editor or the close is
		// declined. afterClosing runs only on success.
		if (area == null || !area.removeEditor(editor, true)) {
			return false;
		}
		if (afterClosing != null) {
			afterClosing.run();
		}
		return true;
	}

	/** Side panels of new editors are shown unless the user hid them. */
	public boolean getShowDefaultSidePanel() {
		// One switch for all editors, under this class's name with ".sidePanel".
		return manager.getUserSettingsManager().shouldDialogShow(getClass().getName() + ".sidePanel");
	}

	/** @return the window that holds undocked side panels, made on first use */
	public synchronized SidePanelWindow getSidePanelWindow() {
		if (sidePanelWindow == null) {
			sidePanelWindow = new SidePanelWindow(manager.getMainFrame());
		}
		return sidePanelWindow;
	}

	public Serializable getUserStateKey() {
		return getClass().getName();
	}

	public synchronized Serializable getUserState() {
		State state = new State();
		state.put(VIEW_SHEETS, viewSheetMaps.asSerializable());
		state.put(DEFAULT_SETTINGS, defaultSettings.asSerializable());
		state.put(USAGE, usage.asSerializable());
		return state.asSerializable();
	}

	public synchronized void setUserState(Serializable serializable) {
		State state = State.fromSerializable(serializable);
		// The keys must match those written by getUserState.
		viewSheetMaps = state.getChild(VIEW_SHEETS);
		defaultSettings = state.getChild(DEFAULT_SETTINGS);
		usage = state.getChild(USAGE);
	}
}
