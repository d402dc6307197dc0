package com.zalvevio.plugins.workflow.execution;

import com.zalvevio.api.base.workflow.Workflow;

import java.util.Collection;
import java.util.Map;

public interface WorkflowDependencyMapper {
    /**
     *
     * Get the distinct jobs that has to execute _before_ a given job and its
     * dependencies, can run.
     */
    public Map<Job, Collection<Job>> getDependencies(Workflow wf);
}
