package com.zalvevio.api.base.session;

/**
 * The user that the application runs for: the user name and, when the user has logged in
 * to a server, the password.
 */
public class UserContext {

  private String username;
  private char[] password;

  public String getUsername() {
    return username;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  /**
   * @return the password the user logged in with, or null if the user has not logged in
   */
  public char[] getPassword() {
    // The array itself is handed out, not a copy, so a caller that changes it changes it here too.
    return password;
  }
}
