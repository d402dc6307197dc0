/*
 * Copies the four parts of a StackTraceElement into final fields at construction, so the class,
 * method, file and line can travel on their own.
 */
package com.zalvevio.client.thin.model.exceptions;

/**
 * A stack trace element in a form that travels from server to client.
 */
public class SerializeableStackTraceElement {

	private final String declaringClass;

	private final String methodName;

	private final String fileName;

	private final int lineNumber;

	public SerializeableStackTraceElement(StackTraceElement element) {
		this.declaringClass = element.getClassName();
		this.methodName = element.getMethodName();
		// StackTraceElement.getFileName returns null when the file is unknown, so fileName may be
		// null.
		this.fileName = element.getFileName();
		// StackTraceElement.getLineNumber returns a negative number when the line is unknown, and
		// -2 for a native method.
		this.lineNumber = element.getLineNumber();
	}

	public String getDeclaringClass() {
		return declaringClass;
	}

	public String getMethodName() {
		return methodName;
	}

	public String getFileName() {
		return fileName;
	}

	public int getLineNumber() {
		return lineNumber;
	}
}
