/*
 * Builds the job collection for AbstractDependencyMapper by mapping each workflow element through
 * createJob. Elements for which createJob returns null are dropped by
 * getMappedAndNullFilteredList, so a subclass can skip an element by returning null.
 */
package com.zalvevio.plugins.workflow.execution;

import com.zalvevio.api.base.util.IterableTools;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.base.workflow.Workflow;
import com.zalvevio.api.base.workflow.WorkflowElement;

import java.util.Collection;

public abstract class WorkflowJobFactory extends AbstractDependencyMapper {

    @Override
    protected final Collection<Job> createJobs(Workflow wf) {
        return IterableTools.getMappedAndNullFilteredList(wf
                .getWorkflowElements(),
                new Mapper<WorkflowElement, Job>() {

                    @Override
                    public Job getMappingOf(WorkflowElement e) {
                        return createJob(e);
                    }
                });
    }

    protected abstract Job createJob(WorkflowElement e);

}
