/*
 * Checked exception carrying a message and, optionally, the Throwable that caused it; both are
 * passed straight on to Exception.
 */
package com.zalvevio.api.base.persistence.accesscontrol;

public class AuthenticationConfigurationException extends Exception {
	private static final long serialVersionUID = -2522740549662178445L;

	/**
	 * @param message
	 */
	public AuthenticationConfigurationException(String message) {
		super(message);
	}
	
	/**
	 * @param message
	 * @param rootCause
	 */
	public AuthenticationConfigurationException(String message, Throwable rootCause) {
		super(message,rootCause);
	}
	
	
	

		
	
}
