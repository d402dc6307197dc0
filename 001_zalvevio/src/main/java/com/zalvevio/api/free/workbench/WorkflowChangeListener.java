package com.zalvevio.api.free.workbench;

/**
 * Notified when workflows are installed or uninstalled.
 */
public interface WorkflowChangeListener {
  public void workflowsChanged();
}
