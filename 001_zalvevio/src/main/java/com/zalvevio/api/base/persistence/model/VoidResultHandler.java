package com.zalvevio.api.base.persistence.model;

import com.zalvevio.api.base.persistence.PersistenceException;

/**
 * This class is responsible for calling the result or exception handler call backs.
 */
public abstract class VoidResultHandler implements ResultHandler 
{
	public VoidResultHandler()
	{
		
	}
	
	@Override
	public void callHandler(Object o) 
	{
		if (o instanceof PersistenceException)
			handleException((PersistenceException)o);
		else
			handleResult();
	}
	
	
	protected abstract void handleResult();
	
	protected abstract void handleException(PersistenceException ex);
}
