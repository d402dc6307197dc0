package com.zalvevio.api.base.process;

import java.util.ArrayList;
import java.util.List;

/**
 * General implementation of the activity interface.
 */
public abstract class AbstractActivity implements Activity {
  private double progress = 0.0;
  private volatile boolean stopNow = false;
  private volatile boolean isSuspended = false;
  private final Activity parent;
  private List<Activity> children = null;
  private List<Double> childFractions = null;
  private volatile String currentActivity;

  protected AbstractActivity(Activity parent) {
    this.parent = parent;
  }

  public AbstractActivity() {
    this(null);
  }

  @Override
  public synchronized double getProgress() {
    if (children == null) {
      return progress;
    }
    //Compute progress
    double dist = 0.0;
    for (int i = 0; i < children.size(); i++) {
      Activity child = children.get(i);
      dist += child.getProgress() * childFractions.get(i);
    }
    return progress + dist;
  }

  @Override
  public synchronized void setProgress(double progress) {
    if (progress < 0) {
      progress = 1.0;
    } else if (progress > 1.0) {
      progress = 1.0;
    }

    //Reset children on change
    children = null;
    childFractions = null;
    this.progress = progress;
  }

  /**
   * Subclasses should return here the specific child activity they want
   *
   * @return a new child activity
   */
  protected abstract Activity createChildActivity();

  @Override
  public synchronized Activity getChildActivity(double fraction) {
    Activity child = createChildActivity();
    if (children == null) {
      children = new ArrayList<Activity>();
    }
    children.add(child);
    if (childFractions == null) {
      childFractions = new ArrayList<Double>();
    }
    childFractions.add(fraction);
    return child;
  }

  /**
   * Deprecated synonym for getChildActivity
   * @param fraction
   * @return
   */
  @Override
  public Activity getChildMeasurer(double fraction) {
    return getChildActivity(fraction);
  }

  @Override
  public void stopProcess() {
    if (parent != null) {
      parent.stopProcess();
      return;
    }
    stopNow = true;
  }

  /**
   * Checks if the stop flag is set or if it is paused.
   *
   * @return false if stopped, otherwise the suspension status
   */
  @Override public boolean isSuspended() {
    if (stopNow) {
      return false;
    }
    return isSuspended;
  }

  /**
   * Sets the suspension status
   *
   * @param isSuspended
   */
  @Override public void setSuspended(boolean isSuspended) {
    this.isSuspended = isSuspended;
  }

  @Override
  public boolean shouldStop() {
    if (parent != null) {
      return parent.shouldStop();
    }
    //Check for pause
    while (isSuspended()) {
      //Suspend the process
      try {
        Thread.sleep(100);
      } catch (InterruptedException ex) {
        Thread.currentThread().interrupt();
        break;
      }
    }
    return stopNow;
  }

  /**
   * Convenience method that throws an exception if the {@link #shouldStop} is true.
   *
   * @throws InterruptedException
   */
  @Override
  public void checkStop() throws InterruptedException {
    if (shouldStop()) {
      throw new InterruptedException();
    }
  }

  @Override
  public void setCurrentActivity(String currentActivity) {
    this.currentActivity = currentActivity;
    if (parent != null) {
      parent.setCurrentActivity(currentActivity);
    }
  }

  @Override
  public String getCurrentActivity() {
    return currentActivity;
  }

  /**
   * May return null
   *
   * @return the parent activity
   */
  protected final Activity getParent() {
    return parent;
  }

  @Override
  public void setProgress(int current, int total) {
    double progress = Double.valueOf(current) / Double.valueOf(total);
    setProgress(progress);
  }

  @Override
  public void setProgress(long current, long total) {
    double progress = Double.valueOf(current) / Double.valueOf(total);
    setProgress(progress);
  }
}
