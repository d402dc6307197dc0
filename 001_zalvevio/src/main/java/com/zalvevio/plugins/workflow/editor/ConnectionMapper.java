/*
 * ConnectionMapper turns one graph edge cell into a workflow connection by delegating to
 * WorkflowEditorTools, and yields null when either end of the edge has no workflow element.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflow;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowConnection;
import com.mxgraph.model.mxCell;

final class ConnectionMapper implements Mapper<mxCell, EditableWorkflowConnection> {
	ConnectionMapper(EditableWorkflow workflow) {
		this.workflow = workflow;
	}

	@Override
	public EditableWorkflowConnection getMappingOf(mxCell dumpValue) {
		return WorkflowEditorTools.access$000(workflow, dumpValue);
	}

	final EditableWorkflow workflow;
}
