/*
 * First hop of the deferred tab popup: when run, it queues a TabPopupShowRunnable, which reads the
 * popup, event and listener held here to show the menu.
 */
package com.zalvevio.framework.editor;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

class TabPopupRunnable
    implements Runnable
{

    TabPopupRunnable(TabMouseListener tabmouselistener, JPopupMenu jpopupmenu, MouseEvent mouseevent)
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
    final TabMouseListener tabMouseListener;
}
