/*
 * Records one link of a stored workflow: the source and target element beans, the handler beans of
 * the channel it leaves at the source and of the one it enters at the target, and two flags for
 * workflow input and output.
 */
package com.zalvevio.api.clc.workflows.bean;

import java.io.Serializable;

/**
 * A connection of a stored workflow.
 */
public class WorkflowConnectionBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private WorkflowElementBean source;
	private WorkflowElementBean target;
	private WorkflowHandlerBean outputChannelReference;
	private WorkflowHandlerBean inputChannelReference;
	/**
	 * Both flags default to false and are set independently; nothing here checks them against each
	 * other or against the elements' own input and output flags.
	 */
	private boolean workflowInput;
	private boolean workflowOutput;

	public WorkflowConnectionBean() {
	}

	public WorkflowElementBean getSource() {
		return this.source;
	}

	public void setSource(WorkflowElementBean source) {
		this.source = source;
	}

	public WorkflowElementBean getTarget() {
		return this.target;
	}

	public void setTarget(WorkflowElementBean target) {
		this.target = target;
	}

	public WorkflowHandlerBean getOutputChannelReference() {
		return this.outputChannelReference;
	}

	public void setOutputChannelReference(WorkflowHandlerBean outputChannelReference) {
		this.outputChannelReference = outputChannelReference;
	}

	public WorkflowHandlerBean getInputChannelReference() {
		return this.inputChannelReference;
	}

	public void setInputChannelReference(WorkflowHandlerBean inputChannelReference) {
		this.inputChannelReference = inputChannelReference;
	}

	public boolean isWorkflowInput() {
		return this.workflowInput;
	}

	public void setWorkflowInput(boolean workflowInput) {
		this.workflowInput = workflowInput;
	}

	public boolean isWorkflowOutput() {
		return this.workflowOutput;
	}

	public void setWorkflowOutput(boolean workflowOutput) {
		this.workflowOutput = workflowOutput;
	}
}
