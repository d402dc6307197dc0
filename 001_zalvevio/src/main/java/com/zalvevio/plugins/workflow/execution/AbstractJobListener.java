/*
 * No-op JobListener base whose callbacks all do nothing, so subclasses override only the events
 * they need, as PersistenceCleanupListener does with onErrors.
 */
package com.zalvevio.plugins.workflow.execution;

import java.util.List;

abstract class AbstractJobListener implements JobListener {

    @Override
    public void onStart() {
        //Ignore
    }

    @Override
    public void onComplete(JobResult r) {
        //Ignore
    }

    @Override
    public void onError(JobResult r) {
        //Ignore
    }

    @Override
    public void onErrors(List<Throwable> r) {
        //Ignore
    }
}
