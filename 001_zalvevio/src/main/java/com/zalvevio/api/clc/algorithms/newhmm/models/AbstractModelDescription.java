package com.zalvevio.api.clc.algorithms.newhmm.models;

/**
 * Base of the models: a model has a name.
 */
public abstract class AbstractModelDescription implements ModelDescription
{
	private static final long serialVersionUID = 1L;

	public static boolean flowFlag;

	private String name;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	@Override
	public String toString()
	{
		// Gives the description at indent level 0.
		return toString(0);
	}
}
