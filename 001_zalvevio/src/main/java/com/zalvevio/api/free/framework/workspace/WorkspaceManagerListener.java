package com.zalvevio.api.free.framework.workspace;

/**
 * Listens for changes in the workspaces.
 * 
 * 
 * <ul>
 * <li>workspace changed</li>
 * <li>workspace added</li>
 * <li>workspace removed</li>
 * </ul>
 * 
 */
public interface WorkspaceManagerListener {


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
    void workspaceChanged(Workspace oldWorkspace, Workspace newWorkspace);


    /**
     * Triggered when a new workspace has been added
     * @param newWorkspace the new Workspace
     */
    void workspaceAdded(Workspace newWorkspace);


    /**
     * Triggered when a workspace has been removed.
     * @param removedWorkspace the workspace that has been removed.
     */
    void workspaceRemoved(Workspace removedWorkspace);

}
