/*
 * Links a source element to a target element, with a handler on each end and workflow input or
 * output markers.
 */
package com.zalvevio.api.base.workflow;

public interface WorkflowConnection<T extends WorkflowElement> {

  public T getSource();

  public T getTarget();

  public WorkflowHandler getInputReference();

  public WorkflowHandler getOutputReference();

  public boolean isWorkflowInput();

  public boolean isWorkflowOutput();

}
