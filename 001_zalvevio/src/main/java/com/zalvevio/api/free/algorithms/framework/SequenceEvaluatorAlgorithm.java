/*
 * Algorithm that exposes a SequenceEvaluator through a single getter.
 */
package com.zalvevio.api.free.algorithms.framework;

import com.zalvevio.api.base.tools.SequenceEvaluator;

public interface SequenceEvaluatorAlgorithm extends Algorithm {
  public SequenceEvaluator getSequenceEvaluator();
}
