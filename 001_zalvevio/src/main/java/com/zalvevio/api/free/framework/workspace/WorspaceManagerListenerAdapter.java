package com.zalvevio.api.free.framework.workspace;

public class WorspaceManagerListenerAdapter implements WorkspaceManagerListener {


    /**
     * Triggered when the visible workspace is changed by an external
     * activity. It is not triggered when the user explicitly
     * selects the workspace (by interacting with tabs etc.).
     *
     * @param oldWorkspace
     *      the old, selected workspace (before this event occurred).
     * @param newWorkspace
     *      the new workspace selected.
     */
    @Override
    public void workspaceChanged(Workspace oldWorkspace, Workspace newWorkspace) {
        // do nothing
    }


    /**
     * Triggered when a new workspace has been added
     * @param newWorkspace the new Workspace
     */
    @Override
    public void workspaceAdded(Workspace newWorkspace) {
        // do nothing
    }


    /**
     * Triggered when a workspace has been removed.
     * @param removedWorkspace the workspace that has been removed.
     */
    @Override
    public void workspaceRemoved(Workspace removedWorkspace) {
        // do nothing
    }
}
