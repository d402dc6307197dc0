/*
 * Makes a change to an element's role-keyed parameter map reversible. One stored map is swapped
 * with the element's current map, and undo and redo run the same swap, so each call reverses the
 * one before it.
 */
package com.zalvevio.plugins.workflow;

import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;
import com.zalvevio.api.clc.workflows.bean.WorkflowRole;
import com.zalvevio.api.free.datatypes.ClcUndoableEdit;

import java.util.Map;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class ParametersByRoleUndoableEdit extends ClcUndoableEdit
{
	
	private Map<String, WorkflowRole> parametersByRole;

	public ParametersByRoleUndoableEdit(EditableWorkflowElement workflowElement, Map<String, WorkflowRole> parametersByRole) {
		super(workflowElement);
		this.parametersByRole = parametersByRole;
	}

	@Override
	protected void performUndo() throws CannotUndoException {
		swapParametersByRole();
	}

	@Override
	protected void performRedo() throws CannotRedoException {
		swapParametersByRole();
	}

	private void swapParametersByRole() {
		EditableWorkflowElement workflowElement = (EditableWorkflowElement) getObject();
		// The current map is kept as returned, without copying, and becomes the value that the
		// next swap restores.
		Map<String, WorkflowRole> tmp = workflowElement.getParametersByRole();
		workflowElement.setParametersByRole(parametersByRole);
		parametersByRole = tmp;
	}

}
