package com.zalvevio.plugins.workflow.execution;

import com.zalvevio.api.base.util.MapOfLists;
import com.zalvevio.api.base.workflow.Workflow;
import com.zalvevio.api.base.workflow.WorkflowConnection;
import com.zalvevio.api.base.workflow.WorkflowElement;
import com.zalvevio.api.base.workflow.WorkflowHandler;
import com.zalvevio.api.clc.workflow.util.WorkflowBaseTool;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.Collection;

/**
 * Hands the outputs of one workflow element to the handlers of its outgoing connections once
 * inputs are found.
 */
class ConnectionDispatcher {

    /**
     * Creates a control flag object active for the given workflow.
     * 
     * @param w
     *            the workflow whose connections are dispatched.
     * @param c
     *            the context supplying inputs and predicates.
     */
    ConnectionDispatcher(Workflow w, WorkflowContext c) {
        this.workflow = w;
        this.context = c;
    }

    /**
     * Synchronized on this dispatcher, so two dispatches through it never overlap. Normally
     * returns true only when inputs were found and delivered.
     */
    synchronized boolean dispatch(final WorkflowElement node,
            ChannelBinding binding) {
        Collection<ClcObject> dataset = this.context.inputCollector()
                .collectInputs(node, binding);
        boolean noInput = dataset.isEmpty();
        // While sharedCounter is nonzero nothing is delivered, and the result is true exactly when
        // there was no input, the reverse of the normal result.
        if (GenericWorkflowAction.sharedCounter != 0)
            return noInput;
        if (noInput)
            return false;

        ConnectionPredicates predicates = this.context.predicatesFor(dataset);

        /*
         * Now statically pinpoint all outgoing connections and group by
         * outputHandler.
         */
        MapOfLists<WorkflowHandler, WorkflowConnection<? extends WorkflowElement>> byHandler = groupConnectionsByHandler(node);

        predicates.deliver(node, binding, byHandler);

        return true;
    }

    /**
     * Creates a new map of connections where the key is the output handler and
     * the value is the collection of connections that involve that handler.
     * 
     * @param node
     *            determines the collection of connections we want to group.
     * @return the collection of connections grouped according to output handler
     */
    private MapOfLists<WorkflowHandler, WorkflowConnection<? extends WorkflowElement>> groupConnectionsByHandler(
            WorkflowElement node) {
        // Read once before the loop; if nonzero, the loop stops after the first connection, so at
        // most one is grouped.
        int counter = GenericWorkflowAction.sharedCounter;
        MapOfLists<WorkflowHandler, WorkflowConnection<? extends WorkflowElement>> out = MapOfLists
                .createEmpty();
        Iterable<WorkflowConnection<WorkflowElement>> from = WorkflowBaseTool
                .findConnectionForSource(this.workflow, node);
        for (WorkflowConnection<WorkflowElement> wc : from) {
            WorkflowHandler workflowHandler = wc.getOutputReference();
            // A connection without an output reference is left out, but still counts as the first
            // for the early stop.
            if (workflowHandler != null)
                out.add(workflowHandler, wc);
            if (counter != 0)
                break;
        }
        return out;
    }

    private final Workflow workflow;

    private final WorkflowContext context;

}
