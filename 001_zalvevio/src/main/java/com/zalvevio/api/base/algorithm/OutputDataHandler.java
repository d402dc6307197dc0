package com.zalvevio.api.base.algorithm;

/**
 * Interface used by {@link OutputChannel}s to feed output data to for handling.
 */
public interface OutputDataHandler<T> {

  /**
   * Called by the output channel when it is ready to put out data. The {@link OutputDataHandler} should expect one
   * posting.
   */
  void startPosting();

  /**
   * Called by the channel whenever it has a result. This method may be called zero or more times but should let the
   * control flow back to the channel asap, allowing it to serve the next data item. Any invocation of the method
   * comes in between a call of {@link #startPosting()} and one of {@link #endPosting()}.
   *
   * @param object an object of the channel's type.
   */
  void postOutputObject(T object);

  /**
   * Wraps up the posting. Signals that no more data will be served.
   */
  void endPosting();
}
