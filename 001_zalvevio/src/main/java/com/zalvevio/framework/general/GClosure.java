package com.zalvevio.framework.general;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class GClosure extends MouseAdapter
{
    final WorkspaceOverlay this$0;

    public void mouseReleased(MouseEvent mouseevent)
    {
        WorkspaceOverlay.access$700(this$0, mouseevent);
    }

    GClosure(WorkspaceOverlay workspaceoverlay)
    {
        super();
        this$0 = workspaceoverlay;
    }
}
