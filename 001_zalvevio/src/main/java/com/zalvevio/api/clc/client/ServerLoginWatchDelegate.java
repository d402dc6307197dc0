/*
 * Supplies the answers ServerLoginWatcher gives: whether a login has finished or is still in
 * progress.
 */
package com.zalvevio.api.clc.client;

public interface ServerLoginWatchDelegate {
  public boolean isLoggedIn();

  public boolean isLoggingIn();
}
