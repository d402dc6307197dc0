/*
 * Plain checked exception with three constructors: no message, a message, or a message with a
 * wrapped cause.
 */
package com.zalvevio.api.base.useragent;

public class UserAgentException extends Exception {
    private static final long serialVersionUID = 5568042825699776958L;

    public UserAgentException() {
        super();
    }

    public UserAgentException(String text) {
        super(text);
    }

    public UserAgentException(String text, Throwable cause) {
        super(text, cause);
    }
}
