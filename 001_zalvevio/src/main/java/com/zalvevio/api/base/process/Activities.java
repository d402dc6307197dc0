package com.zalvevio.api.base.process;

/**
 * Provides utility methods for working with the Activity interface in general
 */
public class Activities {
  private Activities() {
  }

  /**
   * Returns an Activity that does absolutely nothing
   * @return
   */
  public static Activity getNullActivity() {
    return NullActivity.INSTANCE;
  }

  /**
   * Returns an object where all the child activity and setting of progress are turned into no-operations. The object
   * provides a read only wrapper around an Activity, but delegates querying of status to the parent activity.
   * @param parent
   * @return
   */
  public static Activity getReadOnlyWrapper(final Activity parent) {
    return new Activity() {
      @Override
      public double getProgress() {
        return parent.getProgress();
      }

      @Override
      public void setProgress(double progress) {
      }

      @Override
      public Activity getChildMeasurer(double fraction) {
        return this;
      }

      @Override
      public Activity getChildActivity(double fraction) {
        return this;
      }

      @Override
      public void stopProcess() {
        parent.stopProcess();
      }

      @Override
      public boolean isSuspended() {
        return parent.isSuspended();
      }

      @Override
      public void setSuspended(boolean suspended) {
        parent.setSuspended(suspended);
      }

      @Override
      public boolean shouldStop() {
        return parent.shouldStop();
      }

      @Override
      public void checkStop() throws InterruptedException {
        parent.checkStop();
      }

      @Override
      public void setCurrentActivity(String statusDesc) {
      }

      @Override
      public String getCurrentActivity() {
        return parent.getCurrentActivity();
      }

      @Override public void setProgress(int current, int total) {
      }

      @Override public void setProgress(long current, long total) {
      }
    };
  }

}
