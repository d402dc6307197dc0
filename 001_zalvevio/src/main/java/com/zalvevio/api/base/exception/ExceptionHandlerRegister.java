/*
 * Dispatches each exception to the handler registered for its nearest class in the superclass
 * chain, falling back to a subclass-supplied default. Registration and lookup share one lock; the
 * chosen handler runs outside it.
 */
package com.zalvevio.api.base.exception;

import java.util.HashMap;
import java.util.Map;

public abstract class ExceptionHandlerRegister implements ExceptionHandler {

    private static final String NULL_HANDLER_MESSAGE = "".intern();

    private final Map exceptionHandlers = new HashMap();

    public ExceptionHandlerRegister() {
    }

    public final void handleException(Exception e) {
        getHandler(e.getClass()).handleException(e);
    }

    public final synchronized void registerHandler(Class exceptionClass, ExceptionHandler exceptionHandler) {
        if (exceptionHandler == null) {
            throw new NullPointerException(NULL_HANDLER_MESSAGE);
        } else {
            // A second registration for the same class replaces the first.
            exceptionHandlers.put(exceptionClass, exceptionHandler);
            return;
        }
    }

    public final synchronized ExceptionHandler getHandler(Class clazz) {
        ExceptionHandler exceptionHandler = null;
        // Walk up the class hierarchy until a registered handler is found
        for (Class superClass = clazz; superClass != null && exceptionHandler == null; superClass = superClass.getSuperclass()) {
            exceptionHandler = (ExceptionHandler) exceptionHandlers.get(superClass);
        }

        if (exceptionHandler == null) {
            exceptionHandler = getDefaultExceptionHandler();
        }
        return exceptionHandler;
    }

    protected abstract ExceptionHandler getDefaultExceptionHandler();
}
