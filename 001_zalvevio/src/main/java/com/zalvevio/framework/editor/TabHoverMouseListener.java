/*
 * Mouse listener on an editor tab. It forwards hover entry and exit to the tab's hover handler,
 * and on release it shows a busy message while a TabActivateRunnable runs for the tab. Outside
 * legacy mode, exit notifications are dropped while the handler reports busy, so the hover state
 * is not cleared during that period.
 */
package com.zalvevio.framework.editor;

import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.gui.dialog.BusyWindow;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TabHoverMouseListener extends MouseAdapter
{

    TabHoverMouseListener(WorkspaceEditor.EditorTabPanel.TabHoverHandler taphoverhandler, WorkspaceEditor.EditorTabPanel editortabpanel, Editor editor1)
    {
        hoverHandler = taphoverhandler;
        tabPanel = editortabpanel;
        editor = editor1;
    }

    public void mouseEntered(MouseEvent mouseevent)
    {
        super.mouseEntered(mouseevent);
        hoverHandler.hoverEntered();
    }

    public void mouseExited(MouseEvent mouseevent)
    {
        super.mouseExited(mouseevent);
        WorkspaceEditor.EditorTabPanel.TabHoverHandler taphoverhandler = hoverHandler;
        if(!WorkspaceEditor.legacyMode)
        {
            if(taphoverhandler.busy)
                return;
            taphoverhandler = hoverHandler;
        }
        taphoverhandler.hoverExited();
    }

    public void mouseReleased(MouseEvent mouseevent)
    {
        super.mouseClicked(mouseevent);
        // Activation happens only outside legacy mode and only for editors whose menu icon has a
        // non-zero height; the runnable carries this listener and the event to the busy window.
        if(!WorkspaceEditor.legacyMode && editor.getMenuIcon().getIconHeight() != 0)
            BusyWindow.showBusyMessage(busyMessage, hoverHandler.tabPanel.workspace.application.getMainFrame(), new TabActivateRunnable(this, mouseevent));
    }

    final WorkspaceEditor.EditorTabPanel tabPanel;
    final Editor editor;
    final WorkspaceEditor.EditorTabPanel.TabHoverHandler hoverHandler;
    private static final String busyMessage;
    // busy message
    static
    {
        // Each character is XOR-ed with a key chosen by position modulo 5 (2, 0x21, 0x7e, 0x7a,
        // 0x11) before interning; for example, position 5 uses key 2 again.
        char ac[] = "".toCharArray();
        for(int j = 0; j < ac.length; j++)
        {
            int k;
            switch(j % 5)
            {
            case 0:
                k = 2;
                break;
            case 1:
                k = 0x21;
                break;
            case 2:
                k = 0x7e;
                break;
            case 3:
                k = 0x7a;
                break;
            default:
                k = 0x11;
                break;
            }
            ac[j] = (char)(ac[j] ^ k);
        }

        busyMessage = (new String(ac)).intern();
    }
}
