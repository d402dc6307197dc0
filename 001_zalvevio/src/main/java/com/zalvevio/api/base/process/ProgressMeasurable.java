package com.zalvevio.api.base.process;

public interface ProgressMeasurable {

  /**
   * @deprecated inconsistent naming, use {@link #getActivity()}
   */
  @Deprecated
  public ProgressMeasurer getProgressMeasurer();

  /**
   * Returns the activity used for reporting progress.
   */
  public Activity getActivity();

  /**
   * Sets the activity used for reporting progress.
   *
   * @param activityId the activityId
   */
  public void setActivity(Activity activityId);

  /**
   * @deprecated inconsistent naming, use {@link #setActivity(Activity)}
   * @param activity the activity
   */
  @Deprecated
  public void setProgressMeasurer(Activity activity);

  /**
   * Returns whether the process can be suspended.
   */
  public boolean isSuspendable();
}
