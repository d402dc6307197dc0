/*
 * Keeps the overlay on the current workspace. Each time the workspace changes, the new one's view
 * is shown, and a change to no workspace is ignored.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.framework.workspace.WorspaceManagerListenerAdapter;

class OverlayWorkspaceListener extends WorspaceManagerListenerAdapter
{
    final WorkspaceOverlay overlay;

    public void workspaceChanged(Workspace workspace1, Workspace workspace2)
    {
        // The second argument is the workspace that is now current.
        if(workspace2 != null)
            overlay.showWorkspaceView(workspace2.getWorkspaceView());
    }

    OverlayWorkspaceListener(WorkspaceOverlay workspaceoverlay)
    {
        super();
        overlay = workspaceoverlay;
    }
}
