/*
 * Creates output data handlers for one workflow source. Every handler it makes shares the handler
 * context's source, the owner's workflow and the workflow input fixed at construction.
 * createNamedHandler yields a PostingOutputHandler carrying a name and visibility flag, while
 * createHandler yields a PersistingOutputHandler built for the given container.
 */
package com.zalvevio.plugins.workflow.execution;

import com.zalvevio.api.base.algorithm.OutputDataHandler;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.Collection;

class WorkflowOutputHandlerFactory implements OutputHandlerFactory {

    final Collection<ClcObject> theWorkflowInput;

    final WorkflowAlgo.HandlerContext handlerContext;

    WorkflowOutputHandlerFactory(WorkflowAlgo.HandlerContext handlerContext, Collection<ClcObject> theWorkflowInput) {
        super();
        this.handlerContext = handlerContext;
        this.theWorkflowInput = theWorkflowInput;
    }

    @Override
    public OutputDataHandler<ClcObject> createNamedHandler(String name,
            boolean visible, Collection<ClcObject> context) {
        // The context collection comes with each call, unlike theWorkflowInput, which is the same
        // for every handler.
        return new PostingOutputHandler(
                this.handlerContext.source, name, visible,
                this.handlerContext.owner.workflow, this.theWorkflowInput, context);
    }

    @Override
    public OutputDataHandler<ClcObject> createHandler(
            PersistenceContainer toWhere,
            Collection<ClcObject> context) {
        return new PersistingOutputHandler(
                toWhere, this.handlerContext.source,
                this.handlerContext.owner.workflow, this.theWorkflowInput, context);
    }

}
