package com.zalvevio.framework.general;

import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.framework.workspace.WorspaceManagerListenerAdapter;

class OverlayWorkspaceListener extends WorspaceManagerListenerAdapter
{
    final WorkspaceOverlay this$0;

    public void workspaceChanged(Workspace workspace1, Workspace workspace2)
    {
        if(workspace2 != null)
            this$0.showWorkspaceView(workspace2.getWorkspaceView());
    }

    OverlayWorkspaceListener(WorkspaceOverlay workspaceoverlay)
    {
        super();
        this$0 = workspaceoverlay;
    }
}
