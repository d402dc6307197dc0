/*
 * Picks the workflow editor style to use from a fixed list of two styles and hands out that
 * style's element editors. Each getter resolves the style through getEditorFor. It reads the
 * editor key from the workflow editor preferences in the workbench's preference manager and
 * matches it against each style's class key. The first list entry is the fallback whenever that
 * lookup yields nothing.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.workflow.WorkflowElement;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.workflow.actions.WorkflowEditorPreferences;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Registry of all known workflow editors. 
 * 
 * The editor style is got from the plugin preferences
 */
public final class EditorRegistry {

    /**
     * Fixed-size list built once in the static block; its order matters because index 0 is the
     * fallback style in getEditorFor.
     */
    private static final List<? extends WorkflowEditorStyle> editors;
    /**
     * Key under which the preference manager is asked for the workflow editor preferences.
     */
    private static final String pluginId = WorkflowEditorPreferences.CLASS_KEY;
    
    static{
        editors = Arrays.asList(new WorkflowOutputCellStyle(), new GradientWorkflowStyle());
    }
    
    private EditorRegistry() {
        
    }
    
    /**
     * Returns the shared list itself; its fixed size and wildcard element type stop callers from
     * adding styles to it.
     */
    public static Collection<? extends WorkflowEditorStyle> getEditors() {
        return editors; 
    }
    
    /**
     * The style is resolved anew on every call, so a change in preferences takes effect on the
     * next request; the same holds for the three getters below.
     */
    public static ElementEditor getElementEditor(WorkbenchManager workbenchManager, WorkflowElement element) {
        WorkflowEditorStyle editor = getEditorFor(workbenchManager);
        return editor.getElementEditor(element);
    }
    
    public static ElementEditor getPrimaryEditor(WorkbenchManager workbenchManager) {
        WorkflowEditorStyle editor = getEditorFor(workbenchManager);
        return editor.getPrimaryEditor(); 
    }
    
    public static ElementEditor getSelectionEditor(WorkbenchManager workbenchManager) {
        WorkflowEditorStyle editor = getEditorFor(workbenchManager);        
        return editor.getSelectionEditor();
    }
    
    public static ElementEditor getDefaultEditor(WorkbenchManager workbenchManager) {
        WorkflowEditorStyle editor = getEditorFor(workbenchManager);        
        return editor.getDefaultEditor();
    }
    
    /**
     * Falls back to the first style, the WorkflowOutputCellStyle instance, when there are no
     * preferences, no stored key, or no style whose class key equals the key; when the key equals
     * the GradientWorkflowStyle instance's class key, that instance is returned instead.
     */
    public static WorkflowEditorStyle getEditorFor(WorkbenchManager workbenchManager) {
    
        WorkflowEditorPreferences workflowEditorPreferences = getPreferences(workbenchManager);
        if (workflowEditorPreferences == null) {
            return editors.get(0);
        }
        String id = workflowEditorPreferences.getEditorKey();
        if (id == null) {
           return editors.get(0);
        }
        for(WorkflowEditorStyle editor : editors) {
            if (editor.getClassKey().equals(id)) {
                return editor; 
            }
        }
        return editors.get(0);
    }
    
    /**
     * Returns null for a null manager, for a null plugin manager, or for a lookup result that is
     * not a WorkflowEditorPreferences, so the caller's fallback covers all three cases.
     */
    private static WorkflowEditorPreferences getPreferences(WorkbenchManager workbenchManager) {
        if (workbenchManager == null) {
            return null;
        }
        if (workbenchManager.getPluginManager() == null) {
            return null;
        }
        final Object preferences = workbenchManager.getPreferenceManager().getPluginById(pluginId);
        return preferences instanceof WorkflowEditorPreferences ? (WorkflowEditorPreferences) preferences : null;
    }
}
