/*
 * Runs each accepted job on a new thread of its own, so accept returns at once; subclasses supply
 * the work in process.
 */
package com.zalvevio.plugins.workflow.execution;

public abstract class ThreadedJobRunner<T extends Job> implements JobRunner<T> {

    @Override
    public final void accept(final T job) {
        new Thread() {

            @Override
            public void run() {
                try {
                    process(job);
                } catch (Throwable ex) {
                    // Any Throwable, including Errors, is recorded on the job rather than escaping
                    // the thread.
                    job.addError(ex);
                } finally {
                    // Runs after both success and failure, so every started job gets cancelled.
                    job.cancel();
                }
            }

        }.start();
    }

    protected abstract void process(T job) throws Exception;

}
