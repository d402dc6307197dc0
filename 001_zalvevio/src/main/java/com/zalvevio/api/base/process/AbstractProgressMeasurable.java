/*
 * Holds an optional Activity and forwards progress, status text, stop and suspend calls to it,
 * answering with neutral defaults when the field is null. Both setter pairs write the same
 * protected field, so getActivity and getProgressMeasurer reflect whichever setter ran last.
 */
package com.zalvevio.api.base.process;

public class AbstractProgressMeasurable implements ProgressMeasurable {
  protected Activity progressMeasurer = null;

  @Override
  public ProgressMeasurer getProgressMeasurer() {
    // Null also fails instanceof, so without an Activity a ProgressMeasurer is still built; a new
    // wrapper is created on each call rather than stored.
    if (!(progressMeasurer instanceof ProgressMeasurer)) {
      return new ProgressMeasurer(progressMeasurer);
    }
    return (ProgressMeasurer) progressMeasurer;
  }

  @Override
  public Activity getActivity() {
    return progressMeasurer;
  }

  @Override
  public boolean isSuspendable() {
    return false;
  }

  @Override
  public void setProgressMeasurer(Activity progressMeasurer) {
    this.progressMeasurer = progressMeasurer;
  }

  @Override
  public void setActivity(Activity progressMeasurer) {
    this.progressMeasurer = progressMeasurer;
  }

  /**
   * Sends the progress to the Activity if it is not null.
   *
   * @param progress
   */
  protected final void setProgress(double progress) {
    if (progressMeasurer != null) {
      progressMeasurer.setProgress(progress);
    }
  }

  /**
   * Sets the status description
   *
   * @param statusDesc
   */
  protected final void setCurrentActivity(String statusDesc) {
    if (progressMeasurer != null) {
      progressMeasurer.setCurrentActivity(statusDesc);
    }
  }

  protected final boolean shouldStop() {
    if (progressMeasurer == null) {
      return false;
    }
    return progressMeasurer.shouldStop();
  }

  protected final boolean isSuspended() {
    if (progressMeasurer == null) {
      return false;
    }
    return progressMeasurer.isSuspended();
  }

  @Deprecated
  protected final Activity getChildMeasurer(double low, double high) {
    if (progressMeasurer == null) {
      return null;
    }
    // Only the width of the range is kept: low 0.2 and high 0.5 give a child fraction of 0.3.
    return progressMeasurer.getChildActivity(high - low);
  }

  protected final Activity getChildMeasurer(double lengthOfProcess) {
    // Returns null when no Activity is set, so callers must check the child before use.
    if (progressMeasurer == null) {
      return null;
    }
    return progressMeasurer.getChildActivity(lengthOfProcess);
  }

  protected final double getProgress() {
    if (progressMeasurer == null) {
      return 0.0;
    }
    return progressMeasurer.getProgress();
  }

  /**
   * Convenience method that throws an exception if the {@link #shouldStop} is true.
   *
   * @throws InterruptedException
   */
  protected final void checkStop() throws InterruptedException {
    if (progressMeasurer == null) {
      // With no Activity this never throws, so the work cannot be interrupted through this method.
      return;
    }
    progressMeasurer.checkStop();
  }

}
