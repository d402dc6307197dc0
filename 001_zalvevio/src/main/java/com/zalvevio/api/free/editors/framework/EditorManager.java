package com.zalvevio.api.free.editors.framework;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelWindow;

import java.util.Collection;

/**
 * Manages the editors of the workbench: which editors can show which data,
 * which editor is current, and the saved view settings of each editor type.
 */
public interface EditorManager {

	/**
	 * @return the editor that has the focus, or {@code null}
	 */
	Editor getCurrentEditor();

	/**
	 * Makes the editor the current one and tells the editor listeners;
	 * {@code null} when no editor is current.
	 */
	void setCurrentEditor(Editor editor);

	/**
	 * Listeners are told when the current editor changes through setCurrentEditor.
	 */
	void addEditorListener(EditorListener listener);

	void removeEditorListener(EditorListener listener);

	/**
	 * @return the editors that can show data of the given classes
	 */
	Collection<Editor> getSuitableEditors(Class<?>[] classes);

	/**
	 * @return the editor used by default for data of the given classes
	 */
	Editor getDefaultEditor(Class<?>[] classes);

	/**
	 * Remembers that the editor was used for data of the given classes, so
	 * that it can become the default for them.
	 */
	void registerUsage(Editor editor, Class<?>[] classes);

	/**
	 * @return an instance of the editor with the given class key, not showing
	 *         any data, or {@code null} if there is no such editor
	 */
	Editor getSampleEditorInstance(String editorClassKey);

	/**
	 * @return the saved view settings of the editor type, by the names of the
	 *         settings
	 */
	State getSettingsMapForEditorType(String editorClassKey);

	/**
	 * @return the saved view settings of all editor types, by the class keys
	 *         of the editors
	 */
	State getAllViewSheetMaps();

	/**
	 * Replaces the saved view settings of all editor types.
	 */
	void setAllViewSheetMaps(State viewSheetMaps);

	/**
	 * Adds view settings to the saved ones.
	 * 
	 * @param viewSheetMaps the view settings by the class keys of the editors
	 * @param overwrite whether settings of the same name are replaced
	 */
	void mergeViewSheetMaps(State viewSheetMaps, boolean overwrite);

	/**
	 * @return the name of the view settings the editor type starts with, or
	 *         {@code null} for its factory settings
	 */
	String getDefaultSettingForEditor(String editorClassKey);

	/**
	 * Sets the view settings the editor type starts with. The getter reports null for the factory
	 * settings.
	 */
	void setDefaultSettingForEditor(String editorClassKey, String settingName);

	/**
	 * Forgets all saved view settings of the editor type.
	 */
	void removeSettingsForEditor(String editorClassKey);

	/**
	 * @return whether editors open with their side panel shown
	 */
	boolean getShowDefaultSidePanel();

	/**
	 * @return the window that holds the side panel when it is detached
	 */
	SidePanelWindow getSidePanelWindow();
}
