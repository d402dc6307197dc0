/*
 * Workflow state kept for serialization beyond the inherited object fields: version data, a unique
 * identifier, untyped sets of connections and elements, and an API version.
 */
package com.zalvevio.data.workflow;

import com.zalvevio.data.framework.CLCObjectImplValue;

import java.util.Set;

/**
 * The persisted form of a workflow.
 */
public class WorkflowValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;

    public String serialisedVersion;
    public int majorVersion;
    public int minorVersion;
    public String uniqueId;
    public Set connections;
    public Set elements;
    public long apiversion;
}
