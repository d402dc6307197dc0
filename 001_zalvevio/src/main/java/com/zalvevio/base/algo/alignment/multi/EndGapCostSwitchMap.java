/*
 * Handles tasks a thread pool rejects by putting them directly onto the given queue, so the
 * submitter waits for room instead of getting an exception.
 */
package com.zalvevio.base.algo.alignment.multi;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

class EndGapCostSwitchMap implements RejectedExecutionHandler {
    final BlockingQueue queue;
    final CodonTableDatabase owner;

    EndGapCostSwitchMap(CodonTableDatabase outer, BlockingQueue queue) {
        owner = outer;
        this.queue = queue;
    }

    public void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
        // Blocks until the queue has room for the rejected task
        try {
            queue.put(task);
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }
    }
}
