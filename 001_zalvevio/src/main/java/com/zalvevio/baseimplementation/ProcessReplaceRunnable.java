package com.zalvevio.baseimplementation;

import com.zalvevio.api.base.process.ClcProcess;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;

/**
 * Replaces one process by another in the process list.
 */
class ProcessReplaceRunnable
    implements Runnable
{

    final ClcProcess val$oldProcess;

    final ClcProcess val$newProcess;

    final ValidationErrorList this$0;

    ProcessReplaceRunnable(final ValidationErrorList list, final ClcProcess oldProcess, final ClcProcess newProcess)
    {
        super();
        this.this$0 = list;
        this.val$oldProcess = oldProcess;
        this.val$newProcess = newProcess;
    }

    @Override
    public void run()
    {
        int flag = ValidationErrorList.flag;
        synchronized (this.this$0.processes)
        {
            this.this$0.processes.remove(this.val$oldProcess);
            this.this$0.processes.add(this.val$newProcess);
        }
        this.this$0.onProcessReplaced(this.val$oldProcess, this.val$newProcess);
        if (AbstractDrawingNode.counter != 0)
        {
            flag++;
            ValidationErrorList.flag = flag;
        }
    }
}
