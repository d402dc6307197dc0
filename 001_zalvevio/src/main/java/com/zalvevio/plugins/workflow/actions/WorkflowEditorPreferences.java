/*
 * Keeps the class key of the chosen workflow editor drawing style, stores it in a State under one
 * key, and offers a combo box of the registered styles in the View preference group. The panel and
 * combo are built on the first request for the view. savePreferences copies the combo's selection
 * into the key, and updateUI moves the combo to the style whose key matches, so both depend on the
 * view having been built first.
 */
package com.zalvevio.plugins.workflow.actions;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.framework.preferences.PreferenceConstants;
import com.zalvevio.api.free.framework.preferences.PreferenceGroup;
import com.zalvevio.api.free.framework.preferences.PreferencePlugin;
import com.zalvevio.api.free.gui.StandardLayout;
import com.zalvevio.plugins.workflow.editor.EditorRegistry;
import com.zalvevio.plugins.workflow.editor.WorkflowEditorStyle;

import java.io.Serializable;
import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * The preference of the drawing style of the workflow designer.
 */
public final class WorkflowEditorPreferences extends PreferencePlugin {

    public static final String CLASS_KEY = "workflow_editor_preferences";
    private static final String KEY_EDITOR = "workflowEditorStyle";

    /**
     * Null until a style is saved or loaded; getPreferences stores it exactly as it stands, null
     * included.
     */
    private String editorKey;
    private StandardLayout panel;
    private JComboBox<WorkflowEditorStyle> combo;

    public WorkflowEditorPreferences() {
    }

    /**
     * The class key of the chosen drawing style, or null for the default one.
     */
    public String getEditorKey() {
        return editorKey;
    }

    public Serializable getPreferences() {
        State state = new State();
        state.put(KEY_EDITOR, editorKey);
        return state.asSerializable();
    }

    public void setPreferences(Serializable prefs) {
        State state = State.fromSerializable(prefs);
        // A saved state without the key leaves the current value in place.
        editorKey = state.get(KEY_EDITOR, String.class, editorKey);
    }

    public PreferenceGroup getGroup() {
        return PreferenceConstants.VIEW;
    }

    public JComponent getPreferenceView() {
        // Built once on first request; later calls return the same panel holding the same combo.
        if (panel == null) {
            panel = new StandardLayout();
            combo = new JComboBox<WorkflowEditorStyle>(EditorRegistry.getEditors().toArray(new WorkflowEditorStyle[0]));
            panel.addComp(combo);
        }
        return panel;
    }

    protected boolean savePreferences() {
        // Reads the combo, so getPreferenceView must have run before this; an empty selection
        // saves null.
        WorkflowEditorStyle selected = (WorkflowEditorStyle) combo.getSelectedItem();
        editorKey = selected == null ? null : selected.getClassKey();
        return true;
    }

    public void updateUI() {
        // Selects the style whose class key equals the stored one; with a null or unknown key
        // nothing matches and the combo keeps its current selection.
        for (WorkflowEditorStyle editor : EditorRegistry.getEditors()) {
            if (editor.getClassKey().equals(editorKey)) {
                combo.setSelectedItem(editor);
            }
        }
    }

    public String getClassKey() {
        return CLASS_KEY;
    }

    public String getName() {
        return "";
    }

    public double getVersion() {
        return 1.0;
    }
}
