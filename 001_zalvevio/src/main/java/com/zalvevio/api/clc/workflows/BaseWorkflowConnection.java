/*
 * An immutable connection between two already-resolved workflow elements, keeping its bean for the
 * channel references and the input/output flags.
 */
package com.zalvevio.api.clc.workflows;

import com.zalvevio.api.base.workflow.WorkflowConnection;
import com.zalvevio.api.base.workflow.WorkflowHandler;
import com.zalvevio.api.clc.workflows.bean.WorkflowConnectionBean;

final class BaseWorkflowConnection implements WorkflowConnection<BaseWorkflowElement> {

	private final BaseWorkflowElement source;
	private final BaseWorkflowElement target;
	private final WorkflowConnectionBean workflowConnectionBean;

	BaseWorkflowConnection(WorkflowConnectionBean workflowConnectionBean,
			BaseWorkflowElement source, BaseWorkflowElement target) {
		this.workflowConnectionBean = workflowConnectionBean;
		// Source and target come from BaseWorkflow's id lookup and are stored as given, without
		// checks here.
		this.source = source;
		this.target = target;

	}

	@Override
	public BaseWorkflowElement getSource() {
		return this.source;
	}

	@Override
	public BaseWorkflowElement getTarget() {
		return this.target;
	}

	@Override
	public WorkflowHandler getInputReference() {
		// Each call returns a fresh BaseWorkflowHandler, so compare results with equals, which
		// matches on type and class key, rather than with ==.
		return new BaseWorkflowHandler(this.workflowConnectionBean.getInputChannelReference());
	}

	@Override
	public WorkflowHandler getOutputReference() {
		return new BaseWorkflowHandler(this.workflowConnectionBean.getOutputChannelReference());
	}

	@Override
	public boolean isWorkflowInput() {
		return this.workflowConnectionBean.isWorkflowInput();
	}

	@Override
	public boolean isWorkflowOutput() {
		return this.workflowConnectionBean.isWorkflowOutput();
	}

}
