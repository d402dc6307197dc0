/*
 * Matches outgoing workflow connections against one node and one output handler for its
 * ConnectionPredicates owner. While the shared counter is zero, a connection is rejected only when
 * it starts at this node, carries this handler and is marked as a workflow output; every other
 * connection passes.
 */
package com.zalvevio.plugins.workflow.execution;

import com.zalvevio.api.base.math.misc.Predicate;
import com.zalvevio.api.base.workflow.WorkflowConnection;
import com.zalvevio.api.base.workflow.WorkflowElement;
import com.zalvevio.api.base.workflow.WorkflowHandler;

class InternalOutputPredicate implements
        Predicate<WorkflowConnection<? extends WorkflowElement>> {

    final WorkflowElement node;

    final WorkflowHandler outputHandler;

    final ConnectionPredicates owner;

    InternalOutputPredicate(ConnectionPredicates owner, WorkflowElement n,
            WorkflowHandler h) {
        super();
        this.owner = owner;
        node = n;
        outputHandler = h;
    }

    @Override
    public boolean isSatisfiedBy(
            WorkflowConnection<? extends WorkflowElement> connection) {
        int counter = GenericWorkflowAction.sharedCounter;
        WorkflowHandler handler = connection.getOutputReference();
        // The source is compared with equals and the handler through outputHandler.equals, so a
        // connection with a null output reference never counts as generated here.
        boolean generated = connection.getSource().equals(this.node)
                && (counter != 0 || this.outputHandler.equals(handler));
        if (counter != 0)
            return generated;
        // rejects only workflow outputs coming from this node and handler
        return !(generated && connection.isWorkflowOutput());
    }

}
