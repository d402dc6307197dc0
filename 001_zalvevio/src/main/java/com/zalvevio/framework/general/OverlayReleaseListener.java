package com.zalvevio.framework.general;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class OverlayReleaseListener extends MouseAdapter
{
    final WorkspaceOverlay this$0;

    public void mouseReleased(MouseEvent mouseevent)
    {
        WorkspaceOverlay.access$700(this$0, mouseevent);
    }

    OverlayReleaseListener(WorkspaceOverlay workspaceoverlay)
    {
        super();
        this$0 = workspaceoverlay;
    }
}
