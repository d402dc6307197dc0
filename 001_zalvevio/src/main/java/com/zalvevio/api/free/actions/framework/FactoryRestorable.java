package com.zalvevio.api.free.actions.framework;

/**
 * Implement this interface to allow to restore a component back to its factory
 * setting.
 */
public interface FactoryRestorable 
{
	/**
	 * Restore the component to its factory settings.
	 */
	public void restoreToFactory();

} /* End of public interface FactoryRestorable */
