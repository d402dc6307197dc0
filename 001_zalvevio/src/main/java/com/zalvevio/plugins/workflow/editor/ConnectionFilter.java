/*
 * ConnectionFilter accepts a workflow connection only when its source and target elements equal
 * the elements resolved from the stored source and target cells. The cells are resolved through
 * WorkflowEditorTools.elementOf on each call, so later changes to the workflow are picked up.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.util.Filter;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflow;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowConnection;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;

final class ConnectionFilter implements Filter<EditableWorkflowConnection> {

	ConnectionFilter(EditableWorkflow workflow, Object source, Object target) {
		this.workflow = workflow;
		this.source = source;
		this.target = target;
	}

	@Override
	public boolean doesInclude(EditableWorkflowConnection connection) {
		boolean isCorrectConnection;
		// A null or unresolvable cell gives a null element, and equals against null makes the
		// match fail.
		final EditableWorkflowElement sourceElement = WorkflowEditorTools.elementOf(workflow, source);
		final EditableWorkflowElement targetElement = WorkflowEditorTools.elementOf(workflow, target);
		final EditableWorkflowElement connectionSource = (EditableWorkflowElement) connection.getSource();
		final EditableWorkflowElement connectionTarget = (EditableWorkflowElement) connection.getTarget();
		isCorrectConnection = connectionSource.equals(sourceElement);
		isCorrectConnection = isCorrectConnection && connectionTarget.equals(targetElement);
		return isCorrectConnection;
	}

	final EditableWorkflow workflow;
	final Object source;
	final Object target;
}
