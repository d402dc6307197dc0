package com.zalvevio.client.thin.model.exceptions;

/**
 * A failure of a service that a direct server command calls. Created on the client from the server's
 * {@link ThinException} by its message.
 */
public class ServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Only the message carries over; the server's exception class name and stack trace do not.
	 */
	public ServiceException(String message) {
		super(message);
	}
}
