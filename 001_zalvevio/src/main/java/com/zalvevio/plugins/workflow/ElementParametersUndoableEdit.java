/*
 * Makes a change to an element's parameters reversible by swapping a stored parameter object with
 * one built from the element's current state. Undo and redo share the swap, so each call reverses
 * the one before it.
 */
package com.zalvevio.plugins.workflow;

import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;
import com.zalvevio.api.clc.workflows.WorkflowElementBeanParameterInternal;
import com.zalvevio.api.free.datatypes.ClcUndoableEdit;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class ElementParametersUndoableEdit extends ClcUndoableEdit
{
  /**
   * Starts as the parameters to restore on the first undo; after each swap it holds the ones just
   * replaced.
   */
  private WorkflowElementBeanParameterInternal parameters;

  public ElementParametersUndoableEdit(EditableWorkflowElement workflowElement, WorkflowElementBeanParameterInternal parameters) {
	super(workflowElement);
	this.parameters = parameters;
  }

  @Override
  protected void performUndo() throws CannotUndoException {
	swapParameters();
  }

  @Override
  protected void performRedo() throws CannotRedoException {
	swapParameters();
  }

  private void swapParameters() {
	EditableWorkflowElement workflowElement = (EditableWorkflowElement) getObject();
	WorkflowElementBeanParameterInternal tmp = WorkflowElementBeanParameterInternal.from(workflowElement);
	workflowElement.setParameters(parameters);
	parameters = tmp;
  }

}
