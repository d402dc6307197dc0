package com.zalvevio.api.clc.math.numeric;

/**
 * Rate categories of a discrete rate distribution with the weight (probability) of each category.
 */
public final class RateWeights {

  public final double[] rate;
  public final double[] weight;

  public RateWeights(final double[] rate, final double[] weight) {
    // Rate i has weight i, so both arrays need the same length.
    if (rate.length != weight.length) {
      throw new IllegalArgumentException("");
    }
    this.rate = rate;
    this.weight = weight;
  }
}
