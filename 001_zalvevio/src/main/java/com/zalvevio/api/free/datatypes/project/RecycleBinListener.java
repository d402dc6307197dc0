package com.zalvevio.api.free.datatypes.project;

/**
 * Listener interface for recycle bin events.
 */
public interface RecycleBinListener {
  /**
   * Called when the recycle bin has switched state from not empty to empty.
   */
  public void recycleBinEmpty();

  /**
   * Called when the recycle bin has switched state from empty to not empty.
   */
  public void recycleBinNotEmpty();
}
