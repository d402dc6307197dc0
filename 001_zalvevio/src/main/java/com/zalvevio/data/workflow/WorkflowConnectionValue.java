package com.zalvevio.data.workflow;

import java.io.Serializable;

/**
 * The persisted form of a workflow connection.
 */
public class WorkflowConnectionValue implements Serializable {

    /**
     * Changing this value makes previously stored connections unreadable.
     */
    private static final long serialVersionUID = 1L;

    public Object target;
    public Object source;
    public Object input;
    public Object output;
}
