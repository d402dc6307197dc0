/*
 * Checked exception for algorithm failures that carries a type code, ALGORITHM_EXCEPTION_INFO (0)
 * or ALGORITHM_EXCEPTION_ERROR (1), and the type defaults to error.
 */
package com.zalvevio.api.free.algorithms.framework;

/**
 * Exception thrown by classes representing algorithms.
 */
public final class AlgorithmException extends Exception {
	
	private static final long serialVersionUID = 6789427203355276806L;
	
	public static final int ALGORITHM_EXCEPTION_INFO = 0;
	public static final int ALGORITHM_EXCEPTION_ERROR = 1;

	private int type = ALGORITHM_EXCEPTION_ERROR;

	public AlgorithmException() {
		super();
	}

	public AlgorithmException(String message) {
		super(message);
	}

	public AlgorithmException(String message, Throwable cause) {
		super(message, cause);
	}

	public AlgorithmException(Throwable cause) {
		super(cause);
	}
	
	/**
	 * This is the only constructor that sets the type, and it stores any int, even one matching
	 * neither constant.
	 */
	public AlgorithmException(String message, int type) {
		this(message);
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
