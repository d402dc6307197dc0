/*
 * Gives a running workflow the parameters of each element by asking the owning
 * GenericWorkflowAction. That action returns the bean stored by its configure wizard, or one built
 * from the element itself. getParameters returns the same bean as getParameterBean, typed as
 * Object.
 */
package com.zalvevio.plugins.workflow.execution;

import com.zalvevio.api.base.workflow.WorkflowElement;
import com.zalvevio.api.base.workflow.WorkflowParametersRetrieval;
import com.zalvevio.api.clc.workflows.WorkflowElementBeanParameterInternal;

class ElementParameterRetrieval implements WorkflowParametersRetrieval {
	final GenericWorkflowAction workflowAction;
	ElementParameterRetrieval(GenericWorkflowAction genericWorkflowAction) {
		workflowAction = genericWorkflowAction;
	}
	public WorkflowElementBeanParameterInternal getParameterBean(WorkflowElement element) {
		return GenericWorkflowAction.access$000(workflowAction, element);
	}
	@Override
	public Object getParameters(WorkflowElement element) {
		return getParameterBean(element);
	}
}
