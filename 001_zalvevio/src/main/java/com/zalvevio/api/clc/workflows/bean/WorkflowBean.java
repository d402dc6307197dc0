/*
 * Holds a stored workflow as mutable properties: id, class key, name, description, a double
 * version, a long API version and the element and connection beans.
 * ServerWorkflowTransformer.transform changes the id and the elements' command ids in place.
 */
package com.zalvevio.api.clc.workflows.bean;

import java.io.Serializable;
import java.util.Collection;

/**
 * A workflow as stored in XML by java.beans.XMLEncoder.
 */
public class WorkflowBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * ServerWorkflowTransformer replaces only a non-null, non-empty id with a plugin id; a null or
	 * empty one is kept.
	 */
	private String id;
	private String classKey;
	private String name;
	private String description;
	private double version;
	private long apiVersion;
	/**
	 * Null until set; transform then stops right after the id step.
	 */
	private Collection<WorkflowElementBean> workflowElements;
	private Collection<WorkflowConnectionBean> workflowConnections;

	public WorkflowBean() {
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

	public double getVersion() {
		return this.version;
	}

	public void setVersion(double version) {
		this.version = version;
	}

	public long getApiVersion() {
		return this.apiVersion;
	}

	public void setApiVersion(long apiVersion) {
		this.apiVersion = apiVersion;
	}

	public Collection<WorkflowElementBean> getWorkflowElements() {
		return this.workflowElements;
	}

	/**
	 * Stores the given collection itself, not a copy, so later changes to it show in this bean.
	 */
	public void setWorkflowElements(Collection<WorkflowElementBean> workflowElements) {
		this.workflowElements = workflowElements;
	}

	public Collection<WorkflowConnectionBean> getWorkflowConnections() {
		return this.workflowConnections;
	}

	public void setWorkflowConnections(Collection<WorkflowConnectionBean> workflowConnections) {
		this.workflowConnections = workflowConnections;
	}
}
