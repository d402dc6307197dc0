package com.zalvevio.framework.editor;

class ToFrontRunnable implements Runnable
{

    ToFrontRunnable(AClosure2 frontrunnable)
    {
        runnable = frontrunnable;
    }

    public void run()
    {
        runnable.workspace.application.getMainFrame().toFront();
    }

    final AClosure2 runnable;
}
