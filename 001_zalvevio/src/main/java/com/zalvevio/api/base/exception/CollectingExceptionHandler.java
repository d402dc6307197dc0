/*
 * Buffers exceptions in arrival order and later replays them to another handler.
 */
package com.zalvevio.api.base.exception;

import java.util.ArrayList;
import java.util.List;

public class CollectingExceptionHandler implements ExceptionHandler {

    private final List<Exception> exceptions = new ArrayList<Exception>();

    public void handleException(Exception exception) {
        exceptions.add(exception);
    }

    public void flushTo(ExceptionHandler exceptionHandler) {
        for (final Exception exception : exceptions) {
            exceptionHandler.handleException(exception);
        }
        // Cleared only after every delivery; if the target throws, the whole list, delivered ones
        // included, stays.
        exceptions.clear();
    }
}
