package com.zalvevio.api.base.algorithm;

/**
 * Abstraction of supply of data - used by input channels to abstract over how the data is computed.
 *
 * <p>
 * An {@link InputDataProvider} can supply multiple objects. It is used like an iterator, but supports cleaning up by
 * a {@link #done()}.
 *
 * @param <T> type of data provided by the supply.
 */
public interface InputDataProvider<T> {

  /**
   * Returns true if and only if the channel has more data.
   */
  boolean hasNext();

  /**
   * Returns the next object of the channels type.
   */
  T next();

  /**
   * Closes the source.
   */
  void done();
}
