/*
 * Register whose fallback is a new DefaultExceptionHandler on each lookup miss.
 */
package com.zalvevio.api.base.exception;

public final class DefaultExceptionHandlerRegister extends ExceptionHandlerRegister {

    protected ExceptionHandler getDefaultExceptionHandler() {
        return new DefaultExceptionHandler();
    }
}
