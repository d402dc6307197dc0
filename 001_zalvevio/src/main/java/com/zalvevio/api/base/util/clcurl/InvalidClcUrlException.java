/*
 * Checked exception declared by the URL valueOf methods and constructors; a message is optional.
 */
package com.zalvevio.api.base.util.clcurl;

public class InvalidClcUrlException extends Exception {

	private static final long serialVersionUID = 1416385530430156385L;
	
	public InvalidClcUrlException()
	{
		super();
	}

	public InvalidClcUrlException(String s) {
		super(s);
	}

}
