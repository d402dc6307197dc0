package com.zalvevio.data.workflow;

import com.zalvevio.api.base.workflow.WorkflowHandler;

import java.util.Map;

/**
 * The persisted form of a collector workflow element: the handlers of its output and of its inputs by name.
 */
public class CollectorElementValue extends ParameterWorkflowElementValue {

    /**
     * Changing this value makes previously stored collector elements unreadable.
     */
    private static final long serialVersionUID = 1L;

    public Object output;
    public Map<String, WorkflowHandler> inputs;
}
