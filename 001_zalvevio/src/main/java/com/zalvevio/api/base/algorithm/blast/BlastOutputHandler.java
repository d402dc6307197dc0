package com.zalvevio.api.base.algorithm.blast;

/**
 * Interface used for communicating output to external listeners.
 *
 */
public interface BlastOutputHandler {

    /**
     * Intermediate message
     * 
     * @param message
     *            message.
     */
    void postMessage(String message);

    /**
     * Status update
     * 
     * @param status
     *            Status to be updated.
     */
    void postStatus(String status);
}
