package com.zalvevio.api.server.facade.model.exception;

import com.zalvevio.client.thin.model.exceptions.ThinException;

/**
 * A failure reported by, or while talking to, the server. Besides the technical message it carries a message
 * that can be shown to the user.
 */
public class ServerException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String humanMessage;

	public ServerException(String message) {
		super(message);
		// Without a wrapped exception, the technical and the human message are the same.
		this.humanMessage = message;
	}

	/**
	 * Wraps an exception that a server process threw; the server side class name is kept in the message.
	 */
	public ServerException(ThinException thinException) {
		// The technical message is prefixed with the server side class name, while the human
		// message keeps only the text.
		super(thinException.getExceptionClassName() + ": " + thinException.getMessage());
		this.humanMessage = thinException.getMessage();
	}

	/**
	 * @return the message to show to the user
	 */
	public String getHumanMessage() {
		return humanMessage;
	}
}
