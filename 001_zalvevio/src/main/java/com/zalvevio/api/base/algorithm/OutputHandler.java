package com.zalvevio.api.base.algorithm;

import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.List;

/**
 * Interface used for posting output from <code>Algo</code> instances.
 * The <code>postOutputObjects</code> methods are called from an <code>Algo</code> instance to
 * post output objects to be saved or used by an <code>Algo</code> in a pipeline. The semantics of the methods is,
 * that they are not returning until the objects are safe to use (they have been processed) or will never be needed again.
 * The producing <code>Algo</code> can be reused or cleaned up after.
 * Semantics of the <code>OutputInfo</code> is given below.
 *
 */
public interface OutputHandler {
    /**
     * Posts <code>object </code> to this <code>OutputHandler</code>.
     * If <code>info</code> is <code>null</code>, the object is posted as a regular output object.
     * <p/>
     * No extra reference needs to be held after a return from postOutputObjects.
     *
     * @param object Object to be handled as output.
     * @param info   Info about the output. If info is <code>null</code> the object is handled as a regular output object.
     * @param callingAlgo
     * @throws AlgoException
     * @throws InterruptedException
     */
    void postOutputObjects(ClcObject object, Algo callingAlgo, OutputInfo info) throws AlgoException, InterruptedException;

    /**
     * Post a list of output objects.
     *
     * @param objects
     * @param callingAlgo
     * @throws AlgoException  if the objects are not ready for handling by this output handler.
     * @throws InterruptedException if this thread is interrupted by another thread.
     */
    void postOutputObjects(List<? extends ClcObject> objects, Algo callingAlgo) throws AlgoException, InterruptedException;

    /**
     * Post a list of output objects.
     *
     * @param objects
     * @param callingAlgo
     * @throws AlgoException    if the objects are not ready for handling by this output handler.
     * @throws InterruptedException if this thread is interrupted by another thread.
     */
    void postOutputObjects(List<? extends ClcObject> objects, Algo callingAlgo, OutputInfo info) throws AlgoException, InterruptedException;

    /**
     * Post a single output object.
     *
     * @param object
     * @param callingAlgo
     * @throws AlgoException    if the objects are not ready for handling by this output handler.
     * @throws InterruptedException if this thread is interrupted by another thread.
     */
    void postOutputObjects(ClcObject object, Algo callingAlgo) throws AlgoException, InterruptedException;

    /**
     * Posts a string as status message. This way of transporting status from and algorithm does not affect the result.
     * <p/>
     * Status should be posted rather often (an example is after processing a sequence) to let listeners
     * follow the progress of the algorithm.
     * <p/>
     * Status strings should be short - typically less than 50 characters to be readable.
     *
     * @param status Current status.
     * @param callingAlgo
     */
    void postStatus(String status, Algo callingAlgo);

    /**
     * Posts a message to be shown in the log files and communicated to potential listeners of the algorithm.
     * Messages are typically of a less ephemeral nature than status messages since messages are collected in the
     * log while status messages in general are not.
     *
     * @param message Message to post.
     * @param callingAlgo
     */
    void postMessage(String message, Algo callingAlgo);

}
