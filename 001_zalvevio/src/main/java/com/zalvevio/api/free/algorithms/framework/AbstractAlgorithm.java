/*
 * Base for algorithms that adds progress measurement; the constructor calls setToDefault, so each
 * instance starts from its defaults before any setter is used.
 */
package com.zalvevio.api.free.algorithms.framework;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.base.process.AbstractProgressMeasurable;

/**
 * Abstract implementation of {@link Algorithm}.
 */
@SuppressWarnings("javadoc")

public abstract class AbstractAlgorithm extends AbstractProgressMeasurable implements Algorithm, Cleanupable {

  public static boolean defaultsEnabled = false;

  public static boolean bypass;

  public AbstractAlgorithm() {
    setToDefault();
  }
}
