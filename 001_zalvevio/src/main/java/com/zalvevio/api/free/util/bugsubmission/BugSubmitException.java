/*
 * Checked exception that carries either a message or a wrapped cause.
 */
package com.zalvevio.api.free.util.bugsubmission;

public class BugSubmitException extends Exception{

    private static final long serialVersionUID = 3308688142914875189L;

    public BugSubmitException (String message) {
        super(message);
    }
    public BugSubmitException (Throwable cause) {
        super(cause);
    }
}
