/*
 * Holds one element of a stored workflow: identity, texts, two command names, version, input and
 * output flags, its parameter values and a map from string keys to roles.
 * ServerWorkflowTransformer fills an empty command id from the server command name.
 */
package com.zalvevio.api.clc.workflows.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * An element of a stored workflow.
 */
public class WorkflowElementBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String classKey;
	private String name;
	private String description;
	/**
	 * When this is null or empty and serverCommandName is non-null,
	 * ServerWorkflowTransformer.transform copies the server name in here; a non-empty value is
	 * left alone.
	 */
	private String commandId;
	private String serverCommandName;
	private double version;
	private boolean input;
	private boolean output;
	/**
	 * The declared type is abstract, so this is null or an instance of a subclass that holds the
	 * values.
	 */
	private WorkflowElementBeanParameter parameters;
	/**
	 * A key the map lacks yields null, which WorkflowRole.overrule counts as NONE: ENDUSER
	 * (ordinal 1) overrules such a key but not CREATOR (ordinal 2).
	 */
	private Map<String, WorkflowRole> parameterByRole;

	public WorkflowElementBean() {
	}

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getClassKey() {
		return this.classKey;
	}

	public void setClassKey(String classKey) {
		this.classKey = classKey;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCommandId() {
		return this.commandId;
	}

	public void setCommandId(String commandId) {
		this.commandId = commandId;
	}

	public String getServerCommandName() {
		return this.serverCommandName;
	}

	public void setServerCommandName(String serverCommandName) {
		this.serverCommandName = serverCommandName;
	}

	public double getVersion() {
		return this.version;
	}

	public void setVersion(double version) {
		this.version = version;
	}

	public boolean isInput() {
		return this.input;
	}

	public void setInput(boolean input) {
		this.input = input;
	}

	public boolean isOutput() {
		return this.output;
	}

	public void setOutput(boolean output) {
		this.output = output;
	}

	public WorkflowElementBeanParameter getParameters() {
		return this.parameters;
	}

	public void setParameters(WorkflowElementBeanParameter parameters) {
		this.parameters = parameters;
	}

	public Map<String, WorkflowRole> getParameterByRole() {
		return this.parameterByRole;
	}

	public void setParameterByRole(Map<String, WorkflowRole> parameterByRole) {
		this.parameterByRole = parameterByRole;
	}
}
