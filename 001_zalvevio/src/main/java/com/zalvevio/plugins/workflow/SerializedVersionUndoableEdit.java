/*
 * Makes a change to a workflow's serialized version reversible by swapping a stored string with
 * the current one. It then fires a MOVE_UNDO event from the workflow on both undo and redo.
 */
package com.zalvevio.plugins.workflow;

import com.zalvevio.api.clc.workflow.editor.EditableWorkflow;
import com.zalvevio.api.free.datatypes.ClcUndoableEdit;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class SerializedVersionUndoableEdit extends ClcUndoableEdit
{
  private String serializedVersion;

  public SerializedVersionUndoableEdit(EditableWorkflow workflow) {
	super(workflow);
	// Captured at construction, so the edit must be created before the version changes; otherwise
	// the first undo restores the same value.
	serializedVersion = workflow.getSerializedVersion();
  }

  @Override
  protected void performUndo() throws CannotUndoException {
	swapSerializedVersion();
  }

  private void swapSerializedVersion() {
	EditableWorkflow workflow = (EditableWorkflow) getObject();
	String tmp = workflow.getSerializedVersion();
	workflow.setSerializedVersion(serializedVersion);
	serializedVersion = tmp;
	workflow.fireEvent(new WorkflowElementEvent(workflow, null, WorkflowElementEvent.EditOperation.MOVE_UNDO));
  }

  @Override
  protected void performRedo() throws CannotRedoException {
	swapSerializedVersion();
  }
}
