/*
 * Callbacks for job start, completion, a single job's error, and a list of errors.
 */
package com.zalvevio.plugins.workflow.execution;

import java.util.List;

public interface JobListener {

    public void onStart();

    public void onComplete(JobResult job);

    public void onError(JobResult job);

    public void onErrors(List<Throwable> job);
}
