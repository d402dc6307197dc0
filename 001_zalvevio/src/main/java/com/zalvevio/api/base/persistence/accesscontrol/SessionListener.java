package com.zalvevio.api.base.persistence.accesscontrol;

public interface SessionListener {
  /**
   * The session has been either validated (successful) or current session
   * invalidated.
   */
  public void sessionChanged();
}
