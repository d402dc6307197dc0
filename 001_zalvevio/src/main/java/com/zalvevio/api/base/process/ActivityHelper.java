package com.zalvevio.api.base.process;

public final class ActivityHelper {
  private ActivityHelper() {
  }

  /**
   * Returns a short status description. If the <br>activity just started it displays only the current activity.
   *
   * @param activity The progress status that moves along the numbers from 0.0 to 1.0.
   * @return A status representation of the current state
   */
  public static String getStatusDescription(Activity activity) {
    double progress = activity.getProgress();
    String currentActivity = activity.getCurrentActivity();
    String shortDescription;
    if (currentActivity != null) {
      if (progress > 0) {
        shortDescription = getProgressAsString(progress) + infix + currentActivity + ")";
      } else {
        shortDescription = currentActivity;
      }
    } else {
      shortDescription = getProgressAsString(progress);
    }
    return shortDescription;
  }


  /**
   * Local helper method that transforms a double numeric representation <br>of progress from 0.0 to 1.0 into a string
   * in percentage from 0% to 100%<br>
   *
   * @param progress The progress in number form from 0.0 to 1.0.
   * @return String representation of the progress.
   */
  private static String getProgressAsString(double progress) {
    if (progress == 0) {
      return "";
    }
    int percentage = (int) (progress * 100);
    return percentage + "%";
  }

  private static final String infix = "";


}
