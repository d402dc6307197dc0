package com.zalvevio.api.base.persistence.model;

import com.zalvevio.api.base.persistence.PersistenceException;

import javax.swing.SwingUtilities;

/**
 * This result handler will provide a result handler that will be called on the event thread.
 */
public abstract class VoidResultHandlerEventThread extends VoidResultHandler
{
	public VoidResultHandlerEventThread()
	{
		
	}
	
	@Override
	public void callHandler(Object o) 
	{
		if (o instanceof PersistenceException)
		{
			final PersistenceException e = (PersistenceException)o;
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() 
				{
			        handleException(e);						
				}
			});
		}
		else
		{
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() 
				{
			        handleResult();						
				}
			});
		}
	}
}
