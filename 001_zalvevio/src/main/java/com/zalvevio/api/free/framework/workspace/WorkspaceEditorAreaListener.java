package com.zalvevio.api.free.framework.workspace;

import com.zalvevio.api.free.editors.framework.EditorArea;

/**
 * Triggered when the current editor focus changes.
 */
public interface WorkspaceEditorAreaListener {

    /**
     * Triggered to indicate that the editor focus has changed
     * @param oldArea the editor area/view that used to be focused
     * @param newArea the new focused area
     */
    void currentEditorAreaChanged(EditorArea oldArea, EditorArea newArea);
}
