/*
 * Accepts a workflow exactly when its unique id equals, by case-sensitive String.equals, the id
 * passed to the constructor.
 */
package com.zalvevio.plugins.workflow.manager;

import com.zalvevio.api.base.math.misc.Predicate;
import com.zalvevio.api.base.workflow.Workflow;

class SameWorkflowIdPredicate implements Predicate<Workflow>
{
    final String id;
    final WorkflowManagerImpl manager;

    SameWorkflowIdPredicate(WorkflowManagerImpl manager, String id) {
        this.manager = manager;
        this.id = id;
    }

    @Override
    public boolean isSatisfiedBy(Workflow instance) {
        return instance.getUniqueId().equals(this.id);
    }
}
