package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.util.Filter;
import com.zalvevio.api.base.workflow.WorkflowHandler;
import com.zalvevio.api.clc.workflow.util.WorkflowBaseTool;

/**
 * Filter handlers, only keeps those that can be assigned to the destination handler.
 */
class HandlerAssignableFilter implements Filter<WorkflowHandler> {
    private PluginHandlerSource source;
    
    HandlerAssignableFilter(PluginHandlerSource source) {
        this.source = source;
    }
    
    @Override
    public boolean doesInclude(WorkflowHandler other) {
        return WorkflowBaseTool.isAssignable(other, source.owner.handler);
    }
    
}
