/*
 * Forwards each mouse release on the overlay to WorkspaceOverlay.access$700, together with the
 * overlay.
 */
package com.zalvevio.framework.general;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class OverlayReleaseListener extends MouseAdapter
{
    final WorkspaceOverlay overlay;

    public void mouseReleased(MouseEvent mouseevent)
    {
        WorkspaceOverlay.access$700(overlay, mouseevent);
    }

    OverlayReleaseListener(WorkspaceOverlay workspaceoverlay)
    {
        super();
        overlay = workspaceoverlay;
    }
}
