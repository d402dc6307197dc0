/*
 * Runs a Callable and returns its result, reporting failures as AlgoException.
 */
package com.zalvevio.api.base.algorithm;

import java.util.concurrent.Callable;

public interface CallableExecutor {
    public Object execute(Callable<Object> task) throws AlgoException, InterruptedException;
}
