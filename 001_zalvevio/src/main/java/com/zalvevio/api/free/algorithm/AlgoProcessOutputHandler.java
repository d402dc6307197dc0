/*
 * Collects the objects an algo posts during a process run into the shared result list of the
 * process state, and sends status and message texts to Edt.execute. All postOutputObjects
 * overloads lead into the single-object form, so any OutputInfo is ignored. Every object then goes
 * through the same stop check, usage increment and locked add. The list is locked on itself, as
 * AlgoProcessResultHandler also does when it copies and clears it.
 */
package com.zalvevio.api.free.algorithm;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.AlgoException;
import com.zalvevio.api.base.algorithm.Edt;
import com.zalvevio.api.base.algorithm.OutputHandler;
import com.zalvevio.api.base.algorithm.OutputInfo;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.List;

/**
 * The output handler of a run of {@link AlgoAction.AlgoProcess}: keeps the results, writes the status to
 * the log and shows the messages of the algo.
 */
class AlgoProcessOutputHandler implements OutputHandler
{

    final AlgoProcessRunner task;

    AlgoProcessOutputHandler(AlgoProcessRunner task)
    {
        this.task = task;
    }

    public void postOutputObjects(ClcObject object, Algo callingAlgo, OutputInfo info)
        throws AlgoException, InterruptedException
    {
        postOutputObjects(object, callingAlgo);
    }

    public void postOutputObjects(List<? extends ClcObject> objects, Algo callingAlgo)
        throws AlgoException, InterruptedException
    {
        // An empty list adds nothing and makes no stop check; each object is checked and added on
        // its own, so a stop partway through keeps the objects added before it.
        for (ClcObject object : objects)
            postOutputObjects(object, callingAlgo);
    }

    public void postOutputObjects(List<? extends ClcObject> objects, Algo callingAlgo, OutputInfo info)
        throws AlgoException, InterruptedException
    {
        postOutputObjects(objects, callingAlgo);
    }

    public void postOutputObjects(ClcObject object, Algo callingAlgo)
        throws AlgoException, InterruptedException
    {
        // If checkStop throws, the object is neither counted nor added to the results.
        task.process.progressMeasurer.checkStop();
        // This increment is matched by the decreaseUsage calls in AlgoProcessResultHandler when
        // the result is dropped, inserted or not opened.
        object.increaseUsage();
        synchronized (task.process.state.results)
        {
            task.process.state.results.add(object);
        }
    }

    public void postStatus(String status, Algo callingAlgo)
    {
        // The text is wrapped in a runnable holding this handler and passed to Edt.execute instead
        // of being handled on the calling thread.
        Edt.execute(new AlgoProcessStatusLogger(this, status));
    }

    public void postMessage(String message, Algo callingAlgo)
    {
        Edt.execute(new AlgoProcessMessagePoster(this, callingAlgo, message));
    }
}
