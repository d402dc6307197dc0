/*
 * Gives keyboard focus to the model view of the editor panel, reached from the activating runnable
 * through its hover listener, the hover handler and the tab panel.
 */
package com.zalvevio.framework.editor;

class TabFocusRunnable implements Runnable
{

    TabFocusRunnable(TabActivateRunnable hoverbusyrunnable)
    {
        busyRunnable = hoverbusyrunnable;
    }

    public void run()
    {
        busyRunnable.hoverMouse.hoverHandler.tabPanel.editorPanel.getModelView().requestFocus();
    }

    final TabActivateRunnable busyRunnable;
}
