/*
 * GUI algorithm that also supplies a text describing its status.
 */
package com.zalvevio.api.free.algorithms.framework;

public interface StatusAlgorithm extends GuiAlgorithm {
  public String getStatusDescription();
}
