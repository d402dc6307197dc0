/*
 * Swaps one process for another in a ValidationErrorList when run as a Runnable, and then tells
 * the list about the swap.
 */
package com.zalvevio.baseimplementation;

import com.zalvevio.api.base.process.ClcProcess;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;

/**
 * Replaces one process by another in the process list.
 */
class ProcessReplaceRunnable
    implements Runnable
{

    final ClcProcess oldProcess;

    final ClcProcess newProcess;

    final ValidationErrorList list;

    ProcessReplaceRunnable(final ValidationErrorList list, final ClcProcess oldProcess, final ClcProcess newProcess)
    {
        super();
        this.list = list;
        this.oldProcess = oldProcess;
        this.newProcess = newProcess;
    }

    @Override
    public void run()
    {
        int flag = ValidationErrorList.flag;
        // Removal and addition happen under the list's lock, so a timer tick copying the list sees
        // either the old or the new process; the new one goes to the end, and onProcessReplaced
        // runs outside the lock.
        synchronized (this.list.processes)
        {
            this.list.processes.remove(this.oldProcess);
            this.list.processes.add(this.newProcess);
        }
        this.list.onProcessReplaced(this.oldProcess, this.newProcess);
        if (AbstractDrawingNode.counter != 0)
        {
            flag++;
            ValidationErrorList.flag = flag;
        }
    }
}
