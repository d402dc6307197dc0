/*
 * Finishes a process run by taking the collected results and settling each one's usage count. A
 * failed run only releases the results. A successful one adds the log with a history entry, then
 * opens the results, inserts them into a target, passes them to the save step's folder, or
 * releases them.
 */
package com.zalvevio.api.free.algorithm;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.algorithm.wizard.AlgoSaveWizardStepModel;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Handles the results of a finished run on the event thread: they are opened or saved as the user chose,
 * the log included; after a failed run they are released.
 */
class AlgoProcessResultHandler
implements Runnable
{

    public void run()
    {
        final List<ClcObject> results;
        synchronized (process.state.results)
        {
            // Copying and clearing under the lock that AlgoProcessOutputHandler uses for adding
            // means each posted object is taken by one hand-off only.
            results = new ArrayList<ClcObject>(process.state.results);
            process.state.results.clear();
        }
        if (!success)
        {
            for (ClcObject object : results)
                object.decreaseUsage();
            return;
        }
        if (process.state.log != null)
        {
            // The log joins the results list, so it gets its own usage increment to match the
            // release that every result receives below.
            process.state.log.addHistory(process.action.getLogHistoryEntry(process.state.log, process.algo));
            process.state.log.increaseUsage();
            results.add(process.state.log);
        }
        final AlgoSaveWizardStepModel saveStep = process.algoSaveWizardStepModel;
        if (saveStep != null && saveStep.openResults())
        {
            // Objects the action did not open are released; opened ones keep the usage taken when
            // they were posted.
            final Collection<ClcObject> opened = process.action.openObjects(results, saveStep);
            for (ClcObject object : results)
                if (!opened.contains(object))
                    object.decreaseUsage();
            return;
        }
        for (ClcObject object : results)
        {
            // A target wins over the save step; the object is released after the insert whether it
            // succeeded or not, since a PersistenceException is only logged.
            if (process.target != null)
            {
                try
                {
                    process.target.insertBefore(object, null, null);
                }
                catch (PersistenceException e)
                {
                    AlgoAction.LOG.error("" + object.getName(), e);
                }
                object.decreaseUsage();
            }
            else if (saveStep != null)
            {
                // No release on this path; the object is passed to the save step together with an
                // AlgoResultSaveHandler built on this handler.
                saveStep.getSaveInFolderStep().addObjectToSelectedNode(object, new AlgoResultSaveHandler(this));
            }
            else
            {
                // With neither target nor save step there is nowhere to put the result, so it is
                // only released.
                object.decreaseUsage();
            }
        }
    }

    final AlgoAction.AlgoProcess process;
    final boolean success;

    AlgoProcessResultHandler(AlgoAction.AlgoProcess algoProcess, boolean success)
    {
        super();
        process = algoProcess;
        this.success = success;
    }
}
