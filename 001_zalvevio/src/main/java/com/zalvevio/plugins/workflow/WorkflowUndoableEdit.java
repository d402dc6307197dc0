/*
 * Base for edits that change a workflow through its writeable interface, keeping it typed for
 * subclasses.
 */
package com.zalvevio.plugins.workflow;

import com.zalvevio.api.clc.workflow.editor.EditableWorkflowWriteable;
import com.zalvevio.api.free.datatypes.ClcUndoableEdit;

abstract class WorkflowUndoableEdit extends ClcUndoableEdit
{
  protected final EditableWorkflowWriteable writeable;

  WorkflowUndoableEdit(EditableWorkflowWriteable writeable) {
	super(writeable);
	this.writeable = writeable;
  }
}
