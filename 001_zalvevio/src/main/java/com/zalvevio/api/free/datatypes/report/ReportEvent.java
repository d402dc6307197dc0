package com.zalvevio.api.free.datatypes.report;

import com.zalvevio.api.free.datatypes.framework.listener.AbstractObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;

/**
 * ReportEvent holds information about which report was event.
 */
public class ReportEvent extends AbstractObjectEvent {


//Constructors:

  /**
   * Constructor.
   */
  public ReportEvent(Report cr) {
    super(cr);
  }

//Instance methods:

  /**
   * See ObjectEvent.join.
   *
   * @see ObjectEvent#join
   */
  @Override
  public boolean join(ObjectEvent e) {
    if (e instanceof ReportEvent)
      return true;
    return false;
  }

//Attributes:
  static public int b;

}
