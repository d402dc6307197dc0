/*
 * Binds output handlers to the output channels of one element of a running workflow, using the
 * factory, target container, dataset and map of collected outputs given at construction. For each
 * handler, if any connection satisfies InternalOutputPredicate, one collecting handler is bound
 * and stored in the map under the binding's key. Each connection that satisfies the
 * workflow-output predicate gets a handler of its own. The map comes from the caller, so entries
 * put here are visible to whoever holds it.
 */
package com.zalvevio.plugins.workflow.execution;

import com.zalvevio.api.base.algorithm.OutputDataHandler;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.util.IterableTools;
import com.zalvevio.api.base.util.MapOfLists;
import com.zalvevio.api.base.workflow.WorkflowConnection;
import com.zalvevio.api.base.workflow.WorkflowElement;
import com.zalvevio.api.base.workflow.WorkflowHandler;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Decides where the output of one step of a workflow run goes: to the steps that follow (collected under the
 * key of the step and handler) and to the workflow outputs (saved, or handed to the caller).
 */
final class ConnectionPredicates {

    private final OutputHandlerFactory factory;
    private final PersistenceContainer target;
    private final Collection<ClcObject> dataset;
    private final Map<String, CollectedOutputHandler> collectedOutputs;

    ConnectionPredicates(OutputHandlerFactory factory, PersistenceContainer target, Collection<ClcObject> dataset,
            Map<String, CollectedOutputHandler> collectedOutputs) {
        this.factory = factory;
        this.target = target;
        this.dataset = dataset;
        this.collectedOutputs = collectedOutputs;
    }

    /**
     * Binds an output handler to each output channel of <code>node</code> that has connections.
     */
    void deliver(WorkflowElement node, ChannelBinding binding,
            MapOfLists<WorkflowHandler, WorkflowConnection<? extends WorkflowElement>> byHandler) {
        for (Map.Entry<WorkflowHandler, List<WorkflowConnection<? extends WorkflowElement>>> entry : byHandler) {
            WorkflowHandler handler = entry.getKey();
            List<WorkflowConnection<? extends WorkflowElement>> connections = entry.getValue();
            // One collecting handler per channel, however many of its connections match; a second
            // deliver for the same node and handler replaces the map entry under the same key.
            if (IterableTools.satisfyAny(connections, new InternalOutputPredicate(this, node, handler))) {
                CollectedOutputHandler collected = new CollectedOutputHandler();
                collectedOutputs.put(binding.formatKey(node, handler), collected);
                binding.bindOutputHandler(handler, collected);
            }
            // Built once per handler and reused for each of its connections.
            WorkflowOutputPredicate isOutput = new WorkflowOutputPredicate(this, true);
            for (WorkflowConnection<? extends WorkflowElement> output : connections) {
                if (!isOutput.isSatisfiedBy(output)) {
                    continue;
                }
                // With a target container the output goes to it through createHandler; without
                // one, the handler is named after the connection's target element. Two matching
                // connections on one channel thus bind two handlers to it.
                OutputDataHandler<ClcObject> out = target != null
                        ? factory.createHandler(target, dataset)
                        : factory.createNamedHandler(output.getTarget().getName(), true, dataset);
                binding.bindOutputHandler(handler, out);
            }
        }
    }
}
