package com.zalvevio.api.base.persistence;

/**
 * This exception should be used in methods that does not declare throws PersistenceException
 * in the cases that the user should be informed.<br>
 * 
 *
 */
public class PersistenceExceptionUnchecked extends RuntimeException
{
	private static final long serialVersionUID = 5589532077897756084L;

	public PersistenceExceptionUnchecked()
	{
		super();
	}

	public PersistenceExceptionUnchecked(String msg)
	{
		super(msg);
	}

	public PersistenceExceptionUnchecked(String msg, Throwable e)
	{
		super(msg, e);
	}

	public PersistenceExceptionUnchecked(Throwable e)
	{
		super(e);
	}

}
