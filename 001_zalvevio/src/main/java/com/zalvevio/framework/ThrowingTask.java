/*
 * A task with one execute method that may throw any Exception.
 */
package com.zalvevio.framework;

public interface ThrowingTask {
    public void execute() throws Exception;
}
