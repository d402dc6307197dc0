/*
 * A view of a WorkflowElementBean as a WorkflowElement, whose setters write straight into the
 * bean. Two elements are equal when their unique ids match, whatever their other bean fields hold.
 */
package com.zalvevio.api.clc.workflows;

import com.zalvevio.api.base.workflow.WorkflowElement;
import com.zalvevio.api.clc.workflows.bean.WorkflowElementBean;
import com.zalvevio.api.clc.workflows.bean.WorkflowElementBeanParameter;
import com.zalvevio.api.clc.workflows.bean.WorkflowRole;

import java.util.Map;

final class BaseWorkflowElement implements WorkflowElement {

	private final WorkflowElementBean workflowElementBean;

	BaseWorkflowElement(WorkflowElementBean workflowElementBean) {
		this.workflowElementBean = workflowElementBean;
	}

	@Override
	public double getVersion() {
		return this.workflowElementBean.getVersion();
	}

	@Override
	public boolean isInput() {
		return this.workflowElementBean.isInput();
	}

	@Override
	public boolean isOutput() {
		return this.workflowElementBean.isOutput();
	}

	@Override
	public boolean isInternal() {
		// An element is internal only when both flags are false; one flagged as input and output
		// at once is not internal.
		return !isOutput() && !isInput();
	}

	@Override
	public String getCommandId() {
		return this.workflowElementBean.getCommandId();
	}

	@Override
	public String getDescription() {
		return this.workflowElementBean.getDescription();
	}

	@Override
	public String getUniqueId() {
		return this.workflowElementBean.getId();
	}

	@Override
	public Map<String, WorkflowRole> getParametersByRole() {
		return this.workflowElementBean.getParameterByRole();
	}

	@Override
	public void setParametersByRole(Map<String, WorkflowRole> roles) {
		this.workflowElementBean.setParameterByRole(roles);
	}

	@Override
	public WorkflowElementBeanParameter getParameters() {
		return this.workflowElementBean.getParameters();
	}

	@Override
	public void setParameters(Object parameters) {
		// The argument must be a WorkflowElementBeanParameter or null, otherwise the cast throws
		// ClassCastException.
		this.workflowElementBean.setParameters((WorkflowElementBeanParameter) parameters);
	}

	@Override
	public String getClassKey() {
		return this.workflowElementBean.getClassKey();
	}

	@Override
	public String getName() {
		// The name is trimmed here but not in toString, so the two can differ by surrounding
		// whitespace.
		return this.workflowElementBean.getName().trim();
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof BaseWorkflowElement))
			return false;
		BaseWorkflowElement element = ((BaseWorkflowElement) o);
		// Only ids are compared; if the other element's id is null, this throws
		// NullPointerException.
		return element.getUniqueId().equals(getUniqueId());
	}

	@Override
	public int hashCode() {
		// The hash uses only the id, keeping it consistent with equals. For id "a" (hash 97) it
		// gives 32 + 97*42 = 4106, and large hashes wrap on int overflow.
		return 32 + getUniqueId().hashCode() * 42;
	}

	@Override
	public String toString() {
		return this.workflowElementBean.getName();
	}

}
