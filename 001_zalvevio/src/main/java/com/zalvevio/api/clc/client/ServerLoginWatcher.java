/*
 * Holds process-wide login state in static fields. Once setDelegate installs a delegate, the login
 * queries go to it, and the watcher is marked enabled. setInitDone records initialization
 * separately. With no delegate and debug mode off, both queries answer false.
 */
package com.zalvevio.api.clc.client;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;

import java.util.Date;

public class ServerLoginWatcher {
  private static ServerLoginWatchDelegate delegate = null;

  private static boolean initDone = false;
  private static boolean enabled = false;
  public static boolean debugMode = false;

  public static boolean isLoggedIn() {
    // The false shortcut applies only when no delegate is set and debugMode is off; every other
    // case asks the delegate.
    if (!debugMode && delegate == null) {
      return false;
    }
    return delegate.isLoggedIn();
  }

  public static boolean isLoggingIn() {
    if (!debugMode && delegate == null) {
      return false;
    }
    return delegate.isLoggingIn();
  }

  public static boolean isInitDone() {
    return initDone;
  }

  public static boolean isEnabled() {
    return enabled;
  }

  public static void setInitDone(boolean initDone) {
    // debugMode is read once on entry, so the counter step below uses that value even if the flag
    // changes during the call.
    boolean debug = debugMode;
    // Every call prints the current time followed by the decoded prefix to standard output.
    System.out.println(new Date() + logPrefix);
    ServerLoginWatcher.initDone = initDone;
    if (debug) {
      // Only with debugMode set does each call also raise AbstractDrawingNode.counter by one.
      int count = AbstractDrawingNode.counter;
      count++;
      AbstractDrawingNode.counter = count;
    }
  }

  public static void setDelegate(ServerLoginWatchDelegate delegate) {
    // enabled becomes true on any call, null included, and nothing in this class sets it back to
    // false.
    ServerLoginWatcher.enabled = true;
    ServerLoginWatcher.delegate = delegate;
  }

  private static final String logPrefix = decode("");

  // XOR-decodes an obfuscated string constant
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 9;
          break;
        case 1:
          key = 91;
          break;
        case 2:
          key = 13;
          break;
        case 3:
          key = 91;
          break;
        default:
          key = 33;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
