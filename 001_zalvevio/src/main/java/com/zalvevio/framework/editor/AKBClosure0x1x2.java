package com.zalvevio.framework.editor;

class AKBClosure0x1x2 implements Runnable
{

    AKBClosure0x1x2(TabActivateRunnable hoverbusyrunnable)
    {
        busyRunnable = hoverbusyrunnable;
    }

    public void run()
    {
        busyRunnable.hoverMouse.hoverHandler.tabPanel.editorPanel.getModelView().requestFocus();
    }

    final TabActivateRunnable busyRunnable;
}
