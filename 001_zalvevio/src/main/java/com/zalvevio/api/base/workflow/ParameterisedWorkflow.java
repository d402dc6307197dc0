/*
 * Pairs a workflow with a lookup of each element's parameters.
 */
package com.zalvevio.api.base.workflow;

public interface ParameterisedWorkflow extends WorkflowParametersRetrieval {

  public Workflow getWorkflow();
}
