/*
 * Receives progress and a description for the front-most process, or a reset.
 */
package com.zalvevio.api.base.process;

public interface FrontMostProcessObserver {

  public void setFrontmostProgress(int progress, String description);
  public void resetFrontMostStatus();
}
