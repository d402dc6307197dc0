package com.zalvevio.framework.editor;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

class TabPopupRunnable
    implements Runnable
{

    TabPopupRunnable(AClosure12 tabmouselistener, JPopupMenu jpopupmenu, MouseEvent mouseevent)
    {
        tabMouseListener = tabmouselistener;
        popup = jpopupmenu;
        event = mouseevent;
    }

    public void run()
    {
        SwingUtilities.invokeLater(new TabPopupShowRunnable(this));
    }

    final JPopupMenu popup;
    final MouseEvent event;
    final AClosure12 tabMouseListener;
}
