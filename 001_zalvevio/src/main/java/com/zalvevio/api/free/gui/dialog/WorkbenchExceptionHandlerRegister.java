/*
 * Overrides the base register's default-handler hook to return a new ClcExceptionHandler on every
 * call.
 */
package com.zalvevio.api.free.gui.dialog;

import com.zalvevio.api.base.exception.ExceptionHandler;
import com.zalvevio.api.base.exception.ExceptionHandlerRegister;

public final class WorkbenchExceptionHandlerRegister extends ExceptionHandlerRegister {
    protected ExceptionHandler getDefaultExceptionHandler() {
        return new ClcExceptionHandler();
    }
}
