/*
 * Strategy for keying an element's connections and for attaching incoming data and output
 * consumers to the channel that matches a workflow handler; AlgoJobRunner's WorkflowChannelBinder
 * implements it.
 */
package com.zalvevio.plugins.workflow.execution;

import com.zalvevio.api.base.algorithm.OutputDataHandler;
import com.zalvevio.api.base.workflow.WorkflowElement;
import com.zalvevio.api.base.workflow.WorkflowHandler;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.Collection;

interface ChannelBinding {

    /**
     * Provides a string key for the given element and handler
     */
    public String formatKey(WorkflowElement t, WorkflowHandler handler);
    public void bindInputs(WorkflowHandler handler, Collection<ClcObject> inputs);
    public void bindOutputHandler(WorkflowHandler handler, OutputDataHandler<ClcObject> output);

}
