/*
 * Anything in a workflow that has a unique string identifier.
 */
package com.zalvevio.api.base.workflow;

public interface WorkflowIdentifiable {

  public String getUniqueId();

}
