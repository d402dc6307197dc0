package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.workflow.WorkflowHandler;

import java.util.Collection;

/**
 * Lists the handlers of an object and applies a chosen one.
 */
abstract class HandlerSource<O> {
        HandlerSource() {
        }

        protected abstract Collection<WorkflowHandler> getTargets(O other);
        
        protected abstract void apply(O other, WorkflowHandler args);
    }
