package com.zalvevio.api.base.process;

public interface Activity {
  /**
   * Gives the progress of the current activity. 0.0 means not started and 1.0 (hopefully never more) means completed.
   *
   * @return A number between 0-1 depicting the current progress
   */
  public double getProgress();

  /**
   * If the activity is used as master process activity then the progress value is excluded from other processes.
   *
   * @param progress A value between 0 (not started) and 1 (completed).
   */
  public void setProgress(double progress);

  public void setProgress(int current, int total);

  public void setProgress(long current, long total);

  /**
   * Deprecated synonym for getChildActivity to make it easier to correct old source code
   * @param fraction the fraction of this activity the child will be allocated
   * @return
   */
  @Deprecated Activity getChildMeasurer(double fraction);

  /**
   * Creates a child activity that is allocated a fraction of this activity. If you want to enable suspend/pause you
   * should benchmark how calls to {@link #shouldStop()} perform. If they are too slow you might want to split you
   * process in smaller parts that are controlled from this activity
   *
   * @param fraction The fraction of this activity the new child activity should be delegated. The sum can be higher than
   *                 1 but it makes no sense to work with value higher than 1
   * @return An activity whose work contributes to the work of this activity
   */
  Activity getChildActivity(double fraction);

  /**
   * Sets the stop flag.
   */
  public void stopProcess();

  /**
   * Checks if the stop flag is set or if it is paused.
   *
   * @return
   */
  public boolean isSuspended();

  public void setSuspended(boolean suspended);

  public boolean shouldStop();

  /**
   * Convenience method that throws an exception if the {@link #shouldStop} is true.
   *
   * @throws InterruptedException
   */
  public void checkStop() throws InterruptedException;

  public void setCurrentActivity(String statusDesc);

  public String getCurrentActivity();
}
