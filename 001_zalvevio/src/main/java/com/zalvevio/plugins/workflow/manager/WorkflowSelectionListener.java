/*
 * Receives the workflow that an item panel reports as selected.
 */
package com.zalvevio.plugins.workflow.manager;

import com.zalvevio.api.base.workflow.Workflow;

interface WorkflowSelectionListener {
    void setWorkflow(Workflow workflow);
}
