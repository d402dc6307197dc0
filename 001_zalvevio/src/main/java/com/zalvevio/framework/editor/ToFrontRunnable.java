/*
 * Brings the application's main frame to the front, reaching it through the workspace held by the
 * queuing runnable.
 */
package com.zalvevio.framework.editor;

class ToFrontRunnable implements Runnable
{

    ToFrontRunnable(ToFrontLaterRunnable frontrunnable)
    {
        runnable = frontrunnable;
    }

    public void run()
    {
        runnable.workspace.application.getMainFrame().toFront();
    }

    final ToFrontLaterRunnable runnable;
}
