/*
 * Mouse listener for the workspace tab strip. A press makes this workspace the current editor area
 * and, outside legacy mode, makes the selected tab's editor current. Popup triggers on press or
 * release open the tab menu, and a modified click fires a named action from the action manager.
 * The popup goes through two nested invokeLater hops (TabPopupRunnable, then
 * TabPopupShowRunnable), so showing it waits until the events already queued at each hop have run.
 */
package com.zalvevio.framework.editor;

import com.zalvevio.api.base.tools.Platform;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

class TabMouseListener extends MouseAdapter
{

    TabMouseListener(WorkspaceEditor workspaceeditor)
    {
        workspace = workspaceeditor;
    }

    public void mousePressed(MouseEvent mouseevent)
    {
        boolean flag = WorkspaceEditor.legacyMode;
        workspace.editorAreaManager.setCurrentEditorArea(workspace);
        // Outside legacy mode, a press that is not a popup trigger stops after updating the
        // current editor; in legacy mode every press opens the popup.
        if(!flag)
        {
            workspace.application.getEditorManager().setCurrentEditor(workspace.getEditorForTab(workspace.tabbedPane.getSelectedIndex()));
            if(!mouseevent.isPopupTrigger())
                return;
        }
        showPopup(mouseevent);
    }

    /**
     * Some platforms report the popup trigger on release rather than on press, so both handlers
     * check it.
     */
    public void mouseReleased(MouseEvent mouseevent)
    {
        if(mouseevent.isPopupTrigger())
            showPopup(mouseevent);
    }

    public void mouseClicked(MouseEvent mouseevent)
    {
        boolean flag = WorkspaceEditor.legacyMode;
        int i = mouseevent.getClickCount();
        int j = mouseevent.isAltDown() ? 1 : 0;
        // Outside legacy mode the click needs Alt or Control/Command, and j is then replaced by
        // the button number, so only button 1 fires the action; in legacy mode j is 1 exactly when
        // Alt is down.
        if(!flag)
        {
            if(j == 0 && !Platform.isControlOrCommandDown(mouseevent))
                return;
            j = mouseevent.getButton();
        }
        if(j == 1)
            workspace.application.getActionManager().getAction(actionName).actionPerformed(new ActionEvent(mouseevent.getSource(), 0, ""));
    }

    private void showPopup(MouseEvent mouseevent)
    {
        boolean flag = WorkspaceEditor.legacyMode;
        // Outside legacy mode, a press inside the close rectangle shows no popup, and the copy
        // action is disabled before the menu is shown.
        if(!flag)
        {
            if(workspace.tabbedPane.isCoordinatesInCloseRect(mouseevent.getX(), mouseevent.getY()))
                return;
            workspace.application.getActionManager().getCopyAction().setEnabled(false);
        }
        JPopupMenu jpopupmenu = workspace.getTabMenu().getPopup();
        SwingUtilities.invokeLater(new TabPopupRunnable(this, jpopupmenu, mouseevent));
    }

    final WorkspaceEditor workspace;
    private static final String actionName;
    // action name
    static
    {
        // XORs each character with a key chosen by position modulo 5 (0x27, 0x48, 0x3c, 0x2a,
        // 0x3e) and interns the result as the action name that mouseClicked looks up.
        char ac[] = "".toCharArray();
        for(int j = 0; j < ac.length; j++)
        {
            int k;
            switch(j % 5)
            {
            case 0:
                k = 0x27;
                break;
            case 1:
                k = 0x48;
                break;
            case 2:
                k = 0x3c;
                break;
            case 3:
                k = 0x2a;
                break;
            default:
                k = 0x3e;
                break;
            }
            ac[j] = (char)(ac[j] ^ k);
        }

        actionName = (new String(ac)).intern();
    }
}
