/*
 * Builds the EditorContext an editor runs in from a WorkbenchManager and a Workspace; the
 * WORKBENCH constant returns a new WorkbenchEditorContext on every call.
 */
package com.zalvevio.api.free.editors.framework;

import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.workbench.WorkbenchManager;

public interface EditorContextFactory {
    /**
     * The shared default factory keeps no state of its own, so a single instance serves all
     * callers.
     */
    public static final EditorContextFactory WORKBENCH = new EditorContextFactory() {

        @Override
        public EditorContext createContext(WorkbenchManager manager, Workspace workspace) {
            return new WorkbenchEditorContext(manager, workspace);
        }

    };

    public EditorContext createContext(WorkbenchManager manager, Workspace workspace);
}
