package com.zalvevio.client.thin.model.exceptions;

import java.util.ArrayList;
import java.util.List;

/**
 * An exception thrown on the server, in a form that travels to the client: its class name, message and stack
 * trace.
 */
public class ThinException {

	private final String exceptionClassName;

	private final String message;

	private final List<SerializeableStackTraceElement> stacktrace;

	public ThinException(Throwable throwable) {
		this.exceptionClassName = throwable.getClass().getName();
		// May be null, as Throwable.getMessage is for exceptions created without a message.
		this.message = throwable.getMessage();
		this.stacktrace = new ArrayList<SerializeableStackTraceElement>();
		// The cause chain is not followed: only this throwable's own frames are copied, in order,
		// top frame first.
		for (StackTraceElement element : throwable.getStackTrace()) {
			stacktrace.add(new SerializeableStackTraceElement(element));
		}
	}

	public String getExceptionClassName() {
		return exceptionClassName;
	}

	public String getMessage() {
		return message;
	}

	public List<SerializeableStackTraceElement> getStacktrace() {
		return stacktrace;
	}
}
