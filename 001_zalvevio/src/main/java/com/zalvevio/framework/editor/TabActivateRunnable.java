package com.zalvevio.framework.editor;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Run behind the busy message after a click on an editor: brings the editor to front
 * (keeping the status text while busy) and then gives its view the focus.
 */
class TabActivateRunnable implements Runnable
{
    TabActivateRunnable(TabHoverMouseListener hovermouse, MouseEvent mouseevent)
    {
        hoverMouse = hovermouse;
        event = mouseevent;
    }

    public void run()
    {
        // Set while the editor is brought to front, so a mouse exit in the meantime keeps the
        // status text. The finally block clears it even if the switch throws.
        hoverMouse.hoverHandler.busy = true;
        try
        {
            hoverMouse.tabPanel.workspace.setCurrentEditor(hoverMouse.editor);
        }
        finally
        {
            hoverMouse.hoverHandler.busy = false;
        }
        // Focus is requested in a later event, after setCurrentEditor has run.
        SwingUtilities.invokeLater(new TabFocusRunnable(this));
    }

    final TabHoverMouseListener hoverMouse;
    final MouseEvent event;
}
