/*
 * Shows the stored popup menu on the workspace's tabbed pane at the x and y of the original mouse
 * event.
 */
package com.zalvevio.framework.editor;

class TabPopupShowRunnable implements Runnable
{

    TabPopupShowRunnable(TabPopupRunnable tabpopuprunnable)
    {
        popupRunnable = tabpopuprunnable;
    }

    public void run()
    {
        popupRunnable.popup.show(popupRunnable.tabMouseListener.workspace.tabbedPane, popupRunnable.event.getX(), popupRunnable.event.getY());
    }

    final TabPopupRunnable popupRunnable;
}
