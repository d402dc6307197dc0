package com.zalvevio.api.base.math.misc;

/**
  Something that can be targeted with pairs of products
  @param L The type of the first product
  @param R The type of the second product
*/
public interface PairTarget<L, R> {
  /**
   * Receives the two products of one pair in a single call.
   */
  void put(L left, R right);
}
