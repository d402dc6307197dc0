/*
 * A base workflow connection whose endpoints are editable workflow elements.
 */
package com.zalvevio.api.clc.workflow.editor;

import com.zalvevio.api.base.workflow.WorkflowConnection;

public interface EditableWorkflowConnection extends WorkflowConnection<EditableWorkflowElement> {

}
