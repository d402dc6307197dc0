/*
 * Queues a busy task on the Swing event thread, so run() may be called from any thread. That task
 * later reads the panel and manager fields.
 */
package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.free.workbench.WorkbenchManager;

import javax.swing.SwingUtilities;

class MultiSelectCurrentObjectsScheduler

    implements Runnable

{

    @Override
    public void run()

    {
        SwingUtilities.invokeLater(new MultiSelectCurrentObjectsBusyTask(this));
    }

    final MultiSelectPanel panel;
    final WorkbenchManager manager;

    MultiSelectCurrentObjectsScheduler(MultiSelectPanel panel, WorkbenchManager manager)
    {
        this.panel = panel;
        this.manager = manager;
    }
}
