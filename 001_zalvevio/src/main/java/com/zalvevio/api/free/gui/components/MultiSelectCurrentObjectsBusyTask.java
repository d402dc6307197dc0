/*
 * Runs on the Swing event thread once the scheduler queues it. It asks the scheduler's panel for
 * the owner dialog of the scheduler's workbench manager, then runs a memory task. The task runs
 * behind a busy window over that dialog, or directly when no dialog is found.
 */
package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.free.gui.dialog.BusyWindow;

import javax.swing.JDialog;

class MultiSelectCurrentObjectsBusyTask

    implements Runnable

{

    final MultiSelectCurrentObjectsScheduler outer;

    MultiSelectCurrentObjectsBusyTask(MultiSelectCurrentObjectsScheduler outer)
    {
        this.outer = outer;
    }

    @Override
    public void run()

    {
        JDialog 
           ownerDialog = outer.panel.getOwnerDialog(outer.manager); 
        Runnable task = new MultiSelectCurrentObjectsMemoryTask(this);
        // A null owner dialog leaves nothing to attach a busy window to, so the task runs
        // synchronously on the current thread instead.
        if(ownerDialog != null)
            BusyWindow.showBusyMessage(busyMessage, ownerDialog, task);
        else
            task.run();
    }

    private static final String busyMessage;

    /**
     * Builds the busy message once at class load by XORing each character with a key picked by its
     * index modulo 5, then interns the result.
     */
    static 
    {
        final char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            final int keyValue;
            switch (i % 5)
            {
                case 0:
                    keyValue = 49;
                    break;
                case 1:
                    keyValue = 88;
                    break;
                case 2:
                    keyValue = 70;
                    break;
                case 3:
                    keyValue = 28;
                    break;
                default:
                    keyValue = 39;
                    break;
            }
            chars[i] = (char) (chars[i] ^ keyValue);
        }
        busyMessage = new String(chars).intern();
    }

   
}
