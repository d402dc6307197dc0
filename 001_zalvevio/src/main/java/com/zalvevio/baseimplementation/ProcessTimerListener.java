/*
 * Handles a timer tick for a ValidationErrorList by calling tick on each registered listener, then
 * scanning a snapshot of the process list for the first process not yet done and passing its
 * progress and full description to ValidationErrorList.access$200. When every process is done or
 * the list is empty, it calls finish on the list instead.
 */
package com.zalvevio.baseimplementation;

import com.zalvevio.api.base.process.ClcProcess;
import com.zalvevio.api.base.process.ProcessListener;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Timer callback that ticks the listeners and reports the progress of the
 * first unfinished process, or finishes when none is left.
 */
class ProcessTimerListener
    implements ActionListener
{

    final ValidationErrorList validationErrorList;

    ProcessTimerListener(final ValidationErrorList list)
    {
        super();
        this.validationErrorList = list;
    }

    @Override
    public void actionPerformed(final ActionEvent event)
    {
        int flag = ValidationErrorList.flag;
        for (Iterator listenerIterator = validationErrorList.listeners.iterator(); listenerIterator.hasNext();)
        {
            ProcessListener listener = (ProcessListener)listenerIterator.next();
            listener.tick();
            // While ValidationErrorList.flag is nonzero, only the first listener is ticked, and
            // AbstractDrawingNode.counter is incremented.
            if (flag != 0)
            {
                int counter = AbstractDrawingNode.counter;
                counter++;
                AbstractDrawingNode.counter = counter;
                break;
            }
        }
        boolean handled = false;

        // Work on a copy so the list may change while it is being iterated.
        ArrayList copy;
        synchronized (validationErrorList.processes)
        {
            copy = new ArrayList(validationErrorList.processes);
        }
        Iterator processIterator = copy.iterator();
        while (processIterator.hasNext())
        {
            ClcProcess process = (ClcProcess)processIterator.next();
            if (flag != 0)
            {
                handled = process.isDone();
                break;
            }
            // Finished processes are passed over, so the progress reported is that of the earliest
            // unfinished process in list order.
            if (process.isDone())
            {
                continue;
            }
            int progress;
            if (process.isDone())
            {
                progress = 100;
            }
            else
            {
                progress = process.getProgress();
            }
            ValidationErrorList.access$200(validationErrorList, progress, process.getFullDescription());
            handled = true;
            break;
        }
        // While the flag is clear, handled stays false only when every process is done or the list
        // is empty.
        if (!handled)
        {
            validationErrorList.finish();
        }
    }
}
