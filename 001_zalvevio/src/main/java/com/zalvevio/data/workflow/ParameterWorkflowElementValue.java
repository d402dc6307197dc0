package com.zalvevio.data.workflow;

/**
 * The persisted form of an algorithm workflow element.
 */
public class ParameterWorkflowElementValue extends WorkflowElementValue {

    private static final long serialVersionUID = 1L;
}
