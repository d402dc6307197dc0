package com.zalvevio.client.thin.model.command.workflow;

import com.zalvevio.api.clc.workflows.bean.WorkflowBean;
import com.zalvevio.client.thin.model.command.ServerCommandParameters;

/**
 * The parameters of a workflow installed on the server: the workflow itself.
 */
public class WorkflowCommandParameters extends ServerCommandParameters {

	/**
	 * The workflow bean is stored as given, so later changes to it by the caller show here too.
	 */
	private final WorkflowBean workflowBean;

	public WorkflowCommandParameters(WorkflowBean workflowBean) {
		this.workflowBean = workflowBean;
	}

	public WorkflowBean getWorkflowBean() {
		return workflowBean;
	}
}
