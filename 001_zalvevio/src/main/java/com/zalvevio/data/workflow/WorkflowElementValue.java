package com.zalvevio.data.workflow;

import com.zalvevio.data.framework.CLCObjectImplValue;

/**
 * The persisted form of a workflow element.
 */
public class WorkflowElementValue extends CLCObjectImplValue {

    /**
     * Subclass values are checked against this number too, so changing it breaks reading them.
     */
    private static final long serialVersionUID = 1L;

    public String classKey;
    public String elementName;
    public int index;
    public double version;
}
