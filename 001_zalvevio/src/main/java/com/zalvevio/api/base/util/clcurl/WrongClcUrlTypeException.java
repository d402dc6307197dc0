/*
 * Unchecked exception taking a message, so callers need not declare it.
 */
package com.zalvevio.api.base.util.clcurl;

public class WrongClcUrlTypeException extends RuntimeException {
	
	private static final long serialVersionUID = -4346629986599448340L;
	
	public WrongClcUrlTypeException(String s)
	{
		super(s);
	}

}
