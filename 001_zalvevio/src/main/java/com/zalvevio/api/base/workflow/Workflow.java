/*
 * Describes a workflow as a set of elements joined by connections, both exposed through
 * wildcard-typed collections, along with a settable name and an API version number.
 */
package com.zalvevio.api.base.workflow;

import com.zalvevio.api.base.framework.ClcPlugin;
import com.zalvevio.api.base.util.Described;

import java.util.Collection;

public interface Workflow extends ClcPlugin, Described, WorkflowIdentifiable {

  public Collection<? extends WorkflowElement> getWorkflowElements();

  public Collection<? extends WorkflowConnection<? extends WorkflowElement>> getWorkflowConnections();

  /**
   * Number of elements in the workflow
   */
  public int size();

  public void setName(String title);

  public long getWorkflowApiVersion();

}
