package com.zalvevio.api.server.facade.model.exception;

/**
 * Thrown when the server knows no command with the requested id, or the command is not of the expected kind.
 */
public class CommandNotFoundException extends ServerException {

	/**
	 * Serialization version; change it only when the serialized form changes.
	 */
	private static final long serialVersionUID = 1L;

	public CommandNotFoundException(String message) {
		super(message);
	}
}
