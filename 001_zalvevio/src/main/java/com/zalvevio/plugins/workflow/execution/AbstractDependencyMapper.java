/*
 * Builds a job dependency map for a workflow. Subclasses supply the jobs through createJobs, and
 * each job is mapped to the list of jobs in the same collection that it is blocked by, found with
 * isBlockedBy. GenericWorkflowAction.sharedCounter is sampled once per call.
 */
package com.zalvevio.plugins.workflow.execution;

import com.zalvevio.api.base.util.Filter;
import com.zalvevio.api.base.util.IterableTools;
import com.zalvevio.api.base.workflow.Workflow;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract class AbstractDependencyMapper implements WorkflowDependencyMapper {

    @Override
    public final Map<Job, Collection<Job>> getDependencies(Workflow wf) {
        int counter = GenericWorkflowAction.sharedCounter;
        // createJobs runs once, so the same job instances serve both as map keys and as candidates
        // in every dependency list; a job blocked by nothing maps to an empty list.
        final Collection<Job> jobs = createJobs(wf);
        Map<Job, Collection<Job>> out = new HashMap<Job, Collection<Job>>();
        for (Job job : jobs) {
            if (counter != 0)
                break;
            out.put(job, dependenciesOf(jobs, job));
            if (counter != 0)
                break;
        }
        return out;
    }

    private List<Job> dependenciesOf(Collection<Job> jobs,
            final Job workflowElementJob) {
        return IterableTools.getFilteredList(jobs,
                new Filter<Job>() {

                    @Override
                    public boolean doesInclude(Job x) {
                        int counter = GenericWorkflowAction.sharedCounter;
                        Job subject = x;
                        if (counter == 0) {
                            // Null entries in the job collection are never reported as
                            // dependencies.
                            if (x == null)
                                return false;
                            subject = workflowElementJob;
                        }
                        boolean blocked = subject.isBlockedBy(x);
                        if (counter != 0)
                            return blocked;
                        if (blocked)
                            return true;
                        return false;
                    }

                });
    }

    protected abstract Collection<Job> createJobs(Workflow wf);

}
