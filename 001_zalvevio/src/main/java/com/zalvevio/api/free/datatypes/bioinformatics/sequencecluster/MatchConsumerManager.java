package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.base.process.Activity;

/**
 * Manages the match consumers during a complex match building process.
 */
public interface MatchConsumerManager extends Cleanupable {
    /**
     * Returns number of match consumers.
     */
    public int getConsumerCount();

    /**
     * Gives access to proxy consumers.
     */
    public MatchConsumer getMatchConsumerProxy(int i);

    /**
     * Writes what the proxy consumers collected into the real consumers. It can be interrupted
     * through InterruptedException.
     */
    public MatchConsumerIterator flushToRealConsumers(Activity act) throws InterruptedException;

    /**
     * Iterates over the real consumers while flushing to them.
     */
    public interface MatchConsumerIterator {
        /**
         * These may block and throw InterruptedException while flushing continues.
         */
        boolean hasNext() throws InterruptedException;

        MatchConsumer next() throws InterruptedException;
    }
}
