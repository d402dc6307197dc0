/*
 * Freezes a finished process into a fixed record: the constructor copies the icon, description,
 * tooltip, status text and start time from the given process once, and the overrides then report
 * those copies along with constant answers of 100 progress, done, and never stoppable, suspendable
 * or suspended.
 */
package com.zalvevio.api.base.process;

import com.zalvevio.api.base.session.ApplicationContext;

public class TerminatedProcess extends ClcProcess {

  private String description;

  private String tooltip;

  private String throughPut;

  public TerminatedProcess(ClcProcess oClcProcess, ApplicationContext context) {
    super(context);
    setIcon(oClcProcess.getIcon());
    description = oClcProcess.getDescription();
    tooltip = oClcProcess.getDescToolTip();
    // The status text is read once here, so later changes to the source process do not show up in
    // this record.
    throughPut = oClcProcess.getStatusDescription();
    setStartTime(oClcProcess.getStartTime());
  }

  @Override
  public final int getProgress() {
    return 100;
  }

  @Override
  public String getDescription() {
    return description;
  }


  @Override
  public String getDescToolTip() {    
    return tooltip;
  }


  @Override
  public boolean isStoppable() {
    return false;
  }


  @Override
  public boolean isSuspendable() {
    return false;
  }


  /**
   * Left empty, so cleaning up this record does nothing.
   */
  @Override
  public void cleanup() {
  }


  @Override
  public final boolean isDone() {
    return true;
  }


  @Override
  public boolean isSuspended() {
    return false;
  }

  @Override
  public String getStatusDescription() {
    return throughPut;
  }
}
