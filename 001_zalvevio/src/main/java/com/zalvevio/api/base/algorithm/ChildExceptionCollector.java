/*
 * Adds exceptions reported through TaskManager to a shared list. When an exception's cause is an
 * OutOfMemoryError, that error is rethrown instead. Normal results are ignored.
 */
package com.zalvevio.api.base.algorithm;

import java.util.List;

final class ChildExceptionCollector implements TaskManager.ResultHandler<Object> {

    final List exceptions;

    ChildExceptionCollector(List exceptions) {
        this.exceptions = exceptions;
    }

    public void handleException(Exception e) {
        boolean isOOM = e.getCause() instanceof OutOfMemoryError;

        if (isOOM) {
            throw (OutOfMemoryError)e.getCause();
        }

        exceptions.add(e);
    }

    public void handleResult(Object o) {
        // Do nothing
    }

};
