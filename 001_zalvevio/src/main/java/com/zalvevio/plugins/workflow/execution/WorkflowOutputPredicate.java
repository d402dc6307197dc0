/*
 * Filters connections by whether they are workflow outputs. While the shared counter is zero,
 * shallBeOutput true accepts only connections whose isWorkflowOutput is true, and false accepts
 * only those where it is false.
 */
package com.zalvevio.plugins.workflow.execution;

import com.zalvevio.api.base.math.misc.Predicate;
import com.zalvevio.api.base.workflow.WorkflowConnection;
import com.zalvevio.api.base.workflow.WorkflowElement;

class WorkflowOutputPredicate implements
        Predicate<WorkflowConnection<? extends WorkflowElement>> {

    final boolean shallBeOutput;

    final ConnectionPredicates owner;

    WorkflowOutputPredicate(ConnectionPredicates owner, boolean shallBeOutput) {
        super();
        this.owner = owner;
        this.shallBeOutput = shallBeOutput;
    }

    @Override
    public boolean isSatisfiedBy(
            WorkflowConnection<? extends WorkflowElement> connection) {
        if (GenericWorkflowAction.sharedCounter != 0)
            return shallBeOutput;
        boolean direction = connection.isWorkflowOutput();
        // The ternary is equivalent to direction == shallBeOutput.
        return shallBeOutput ? direction : !direction;
    }

}
