/*
 * Filter over handlers that includes a handler only when its class key equals the class key of the
 * handler given at construction; with a null original handler it includes none.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.util.Filter;
import com.zalvevio.api.base.workflow.WorkflowHandler;

/**
 * Keeps the handler with the class key of the original handler.
 */
class SameHandlerKeyFilter implements Filter<WorkflowHandler> {
    final WorkflowEditorContext.ConnectionMapper mapper;
    final WorkflowHandler original;

    SameHandlerKeyFilter(WorkflowEditorContext.ConnectionMapper mapper, WorkflowHandler original) {
        this.mapper = mapper;
        this.original = original;
    }

    @Override
    public boolean doesInclude(WorkflowHandler handler) {
        return original != null && handler.getClassKey().equals(original.getClassKey());
    }
}
