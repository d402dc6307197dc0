package com.zalvevio.api.base.persistence.model;

/**
 * This is a handler of the result coming from a non blocking GET method.
 */
public interface ResultHandler 
{
	/**
	 * Calls the handler. A typical impl will check the type of o and either cast it to an exception or the expected result type.
	 * @param o the result of the call or an exception if an error happens.
	 */
	public void callHandler(Object o);
}
