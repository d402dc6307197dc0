/*
 * Turns a mouse click on the overlay into a call to a named action from the application's action
 * manager. The click's source becomes the source of the new event.
 */
package com.zalvevio.framework.general;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;

class OverlayClickListener extends MouseAdapter
{
    final WorkspaceOverlay overlay;
    private static final String actionName;

    static 
    {
        char ac[] = "".toCharArray();
        int i = 0;
        if (ac.length > 0) do
        {
            char c1;
            switch(i % 5)
            {
            case 0:
                c1 = '9';
                break;
            case 1:
                c1 = '\r';
                break;
            case 2:
                c1 = 'j';
                break;
            case 3:
                c1 = '\017';
                break;
            default:
                c1 = 'J';
                break;
            }
            ac[i] = (char)(ac[i] ^ c1);
            i++;
        } while(i < ac.length);
        // The key loop above runs once, at class load, and the result is interned so every
        // instance shares the one string.
        actionName = (new String(ac)).intern();
    }

    public void mouseClicked(MouseEvent mouseevent)
    {
        // The action is looked up on every click, so an action registered or replaced after this
        // listener was made is still found.
        Action action = overlay.application.getActionManager().getAction(actionName);
        if(ResolverRegistrator.initialized || action != null)
            action.actionPerformed(new ActionEvent(mouseevent.getSource(), 0, ""));
    }

    OverlayClickListener(WorkspaceOverlay workspaceoverlay)
    {
        super();
        overlay = workspaceoverlay;
    }
}
