package com.zalvevio.data.workflow;

import java.io.Serializable;

/**
 * The persisted form of a workflow handler.
 */
public class WorkflowHandlerValue implements Serializable {

    /**
     * Changing this value makes previously stored handlers unreadable.
     */
    private static final long serialVersionUID = 1L;

    public String description;
    public String id;
    public String name;
    public String type;
}
