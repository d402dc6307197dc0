/*
 * A checked PersistenceException subtype carrying a message and an optional cause, so handlers
 * catching PersistenceException also catch it.
 */
package com.zalvevio.api.base.persistence;

public class OperationNotAllowedException extends PersistenceException
{

	private static final long serialVersionUID = 8779876482474083928L;

	public OperationNotAllowedException(String msg)
	{
		super(msg);
	}

	public OperationNotAllowedException(String msg, Throwable e)
	{
		super(msg, e);
	}
}
