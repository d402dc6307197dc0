package com.zalvevio.plugins.workflow.execution;

/**
 * Callback that takes a job of type T and handles it.
 */
interface JobRunner<T extends Job> {
    void accept(T job);
}
