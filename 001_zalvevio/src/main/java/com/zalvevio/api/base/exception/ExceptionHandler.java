/*
 * Single-method callback through which code passes exceptions it hands off.
 */
package com.zalvevio.api.base.exception;

public interface ExceptionHandler {

    public abstract void handleException(Exception exception);
}
