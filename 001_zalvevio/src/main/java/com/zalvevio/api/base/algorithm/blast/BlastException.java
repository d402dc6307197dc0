package com.zalvevio.api.base.algorithm.blast;

/**
 * BlastException is thrown as an Exception (it is checked) under all circumstances where the execution of the algorithm
 * is not possible or unsuccessful.
 */
public class BlastException extends Exception {
    private static final long serialVersionUID = 969977828178207202L;

    /**
     * Constructor for creating exception without message.
     */
    public BlastException() {
        super();
    }

    /**
     * Constructor for creating exception.
     * 
     * @param message
     *            message for exception.
     * @param cause
     *            exception that caused the blast exception.
     */
    public BlastException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructor for creating exception.
     * 
     * @param message
     *            message for exception.
     */
    public BlastException(String message) {
        super(message);
    }

    /**
     * Constructor for creating exception.
     * 
     * @param cause
     *            exception that caused the blast exception.
     */
    public BlastException(Throwable cause) {
        super(cause);
    }

}
