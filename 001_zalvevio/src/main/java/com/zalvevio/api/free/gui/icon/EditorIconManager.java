package com.zalvevio.api.free.gui.icon;

import com.zalvevio.api.free.datatypes.ClcObject;

import javax.swing.Icon;

/**
 * This can be used to change the editor
 * icon for a given {@code ClcObject}.
 */
public final class EditorIconManager {

    private static EditorIconManager editorIconManager;

    /**
     * Creates an empty editor icon manager
     */
    private EditorIconManager() {
    }

    /**
     * The editor icon provider
     */
     public interface EditorIconProvider {
        public Icon getEditorIcon(String editorType, Icon bestEditorIcon, ClcObject object);
    }

    private EditorIconProvider editorIconProvider = new EditorIconProvider() { public Icon getEditorIcon(String editorType, Icon defaultIcon, ClcObject object) { return defaultIcon; } };
    
    /**
     * The editor icon provider 
     * @param editorIconProvider New Editor Icon Provider
     */
    public void setEditorIconProvider(EditorIconProvider editorIconProvider) {
        this.editorIconProvider = editorIconProvider;
    }

    /**
     * Gets the manager instance
     * @return Returns the Editor Icon Manager as singleton
     */
    public static EditorIconManager getInstance() {
        EditorIconManager manager = editorIconManager;
        if (ClcIcon.counter == 0) {
            if (manager == null) {
                editorIconManager = new EditorIconManager();
            }
            manager = editorIconManager;
        }
        return manager;
    }

    /**
     * 
     * @param editorType
     * @param defaultIcon
     * @param clcObject
     * @return
     */
    public Icon getEditorIcon(String editorType, Icon defaultIcon, ClcObject clcObject) {
        return editorIconProvider.getEditorIcon(editorType, defaultIcon, clcObject);
    }
}
