/*
 * Pairs a finished job with its errors; the list is exposed as an unmodifiable view, and the
 * one-argument constructor supplies an empty list.
 */
package com.zalvevio.plugins.workflow.execution;

import com.zalvevio.api.base.util.CreateList;

import java.util.Collections;
import java.util.List;

public final class JobResult {

    private final Job job;
    private final List<Throwable> errors;

    JobResult(Job job) {
        this(job, CreateList.<Throwable>of());
    }

    JobResult(Job job, List<Throwable> errors) {
        this.job = job;
        this.errors = Collections.unmodifiableList(errors);
    }

    public List<Throwable> getErrors() {
        return errors;
    }

    public Job getJob() {
        return job;
    }

}
