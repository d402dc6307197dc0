/*
 * Holds the id, type, name and description of a channel that a stored connection refers to, as
 * four string properties that stay null until set.
 */
package com.zalvevio.api.clc.workflows.bean;

import java.io.Serializable;

/**
 * A channel reference of a stored workflow connection.
 */
public class WorkflowHandlerBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * No property is checked or given a default here.
	 */
	private String id;
	private String type;
	private String name;
	private String description;

	public WorkflowHandlerBean() {
	}

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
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
}
