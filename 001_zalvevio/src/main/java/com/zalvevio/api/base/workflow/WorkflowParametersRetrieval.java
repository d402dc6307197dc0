/*
 * Looks up the parameter object that belongs to a given workflow element.
 */
package com.zalvevio.api.base.workflow;

public interface WorkflowParametersRetrieval {

  public Object getParameters(WorkflowElement element);

}
