/*
 * Activity that ignores every update and reports a fixed idle state: zero progress, no status
 * text, never stopped or suspended.
 */
package com.zalvevio.api.base.process;

public class NullActivity implements Activity {
  /**
   * The private constructor leaves this as the only instance, shared by all callers.
   */
  public static final NullActivity INSTANCE = new NullActivity();

  private NullActivity() {
  }

  @Override public double getProgress() {
    return 0;
  }

  @Override public void setProgress(double progress) {
  }

  @Override public Activity getChildMeasurer(double fraction) {
    // Returns itself, so child activities made from it are also no-ops.
    return this;
  }

  @Override
  public Activity getChildActivity(double fraction) {
    return this;
  }

  @Override public void stopProcess() {
  }

  @Override public boolean isSuspended() {
    return false;
  }

  @Override
  public void setSuspended(boolean suspended) {
  }

  @Override public boolean shouldStop() {
    return false;
  }

  /**
   * Never throws, matching shouldStop always returning false.
   */
  @Override public void checkStop() throws InterruptedException {
  }

  @Override public void setCurrentActivity(String statusDesc) {
  }

  @Override public String getCurrentActivity() {
    return null;
  }

  @Override public void setProgress(int current, int total) {
  }

  @Override public void setProgress(long current, long total) {
  }
}
