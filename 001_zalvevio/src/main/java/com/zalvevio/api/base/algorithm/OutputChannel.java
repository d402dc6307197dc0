/*
 * Channel that forwards posted data to the handlers added to it.
 */
package com.zalvevio.api.base.algorithm;

public interface OutputChannel<T> extends Channel<T>, OutputDataHandler<T> {

  boolean hasHandlers();

  void addHandler(OutputDataHandler<? super T> dataHandler);
}
