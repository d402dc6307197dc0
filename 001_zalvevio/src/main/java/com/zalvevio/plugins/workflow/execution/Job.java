/*
 * A unit of workflow execution that can be started, paused, cancelled, awaited, ordered against
 * other jobs, and that collects errors.
 */
package com.zalvevio.plugins.workflow.execution;

import java.util.List;

public interface Job
{
    void awaitCompletion() throws InterruptedException;

    List<Throwable> getErrors();

    String getName();

    boolean isPaused();

    void setPaused(boolean paused);

    void start();

    void cancel();

    boolean isDone();

    boolean isBlockedBy(Job other);

    void addError(Throwable error);
}
