package com.zalvevio.api.clc.workflows.bean;

import java.io.Serializable;

/**
 * The parameters of a stored workflow element; subclasses hold the values.
 */
public abstract class WorkflowElementBeanParameter implements Serializable {

	/**
	 * Part of the serialized form of every stored parameter; changing it breaks reading stored
	 * ones.
	 */
	private static final long serialVersionUID = 1L;
}
