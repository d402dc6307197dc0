/*
 * Checked base exception for persistence failures, whose four constructors pass any message and
 * cause straight to Exception unchanged.
 */
package com.zalvevio.api.base.persistence;

public class PersistenceException extends Exception
{
	private static final long serialVersionUID = -8779864727869834427L;

	public PersistenceException()
	{
		super();
	}

	public PersistenceException(String msg)
	{
		super(msg);
	}

	public PersistenceException(String msg, Throwable e)
	{
		super(msg, e);
	}

	public PersistenceException(Throwable e)
	{
		super(e);
	}
public static boolean flag=false;
}
