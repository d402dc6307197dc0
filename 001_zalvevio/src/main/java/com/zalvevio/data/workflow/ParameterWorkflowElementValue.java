package com.zalvevio.data.workflow;

import com.zalvevio.api.clc.workflows.bean.WorkflowRole;

import java.util.HashMap;

/**
 * The persisted form of an algorithm workflow element.
 */
public class ParameterWorkflowElementValue extends WorkflowElementValue {

    private static final long serialVersionUID = 1L;

    public Object parameters;
    /**
     * Typed as HashMap, so only a HashMap or a subclass can be stored.
     */
    public HashMap<String, WorkflowRole> parametersByRole;
}
