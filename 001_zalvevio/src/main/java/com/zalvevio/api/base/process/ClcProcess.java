package com.zalvevio.api.base.process;

import com.zalvevio.api.base.framework.ProgramInfo;
import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.base.util.StringTools;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

public abstract class ClcProcess extends Thread implements Cleanupable, Comparable<ClcProcess> {
  private volatile boolean isDone = false;
  private volatile boolean isSuspended = false;

  public static final int NOPROGRESS = -1;

  private ApplicationContext applicationContext;

  private long startTimeStamp = 0;

  public final void setStartTime(long millis) {
    startTimeStamp = millis;
  }

  public final long getStartTime() {
    return startTimeStamp;
  }

  /**
   * returns negative value if this processes started last, is order such that first processs started goes before.
   *
   * @param o - process to compare to
   * @return integer greater, equal or less than zero
   */
  @Override
  public int compareTo(ClcProcess o) {
    if (o.getStartTime() < this.getStartTime()) {
      return -1;
    } else if (o.getStartTime() > this.getStartTime()) {
      return 1;
    } else {
      return 0;
    }
  }

  public ClcProcess(ApplicationContext p) {
    applicationContext = p;
    setPriority(getThreadPriority());
  }

  public String getFullDescription() {
    final String desc = getDescription();
    String completeDesc = StringTools.truncate(desc, 40);
    String statusDesc = getStatusDescription();
    if (statusDesc != null && !statusDesc.equals("")) {
      statusDesc = getStatusDescription();
      if (ProgramInfo.isCloud()) {
        // keep only the part before the marker
        int index = statusDesc.indexOf(strings[0]);
        if (index != -1) {
          statusDesc = statusDesc.substring(0, index);
        }
      }

      completeDesc += strings[1] + StringTools.truncate(statusDesc, 40) + "";
    }

    return completeDesc;
  }

  public String getFullDescriptionNonTruncated() {
    String desc = getDescription();
    final String statusDesc = getStatusDescription();
    if (statusDesc != null && !statusDesc.equals("")) {
      desc += strings[1] + getStatusDescription() + "";
    }
    return desc;
  }

  private Icon icon = new Icon() {
    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
    }

    @Override
    public int getIconWidth() {
      return 16;
    }

    @Override
    public int getIconHeight() {
      return 16;
    }
  };

  public void doStop() {
    if (isDone) {
      return;
    }
    isDone = true;
    this.interrupt();
    applicationContext.getProcessManager().fireCurrentStateChanged(ClcProcess.this);
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        nowIamDone();
      }
    });
  }

  /**
   * Sets the suspended flag and notifies the process manager.
   */
  public void doSuspend() {
    isSuspended = true;
    applicationContext.getProcessManager().fireCurrentStateChanged(this);
  }

  public void doAbort() {
    isDone = true;
    this.interrupt();
    applicationContext.getProcessManager().fireCurrentStateChanged(this);
  }

  /**
   * Unsets the suspended flag and notifies the process manager.
   */
  public void doResume() {
    isSuspended = false;
    //suspend and resume may happen so fast that no notification is fired for being suspended. So we fire resumed.
    applicationContext.getProcessManager().fireCurrentStateChanged(this);
  }

  /**
   * common interface methods
   */
  public abstract int getProgress();

  public abstract String getDescription();

  public abstract String getDescToolTip();

  public boolean isDone() {
    return isDone;
  }

  public boolean isSuspended() {
    return isSuspended;
  }

  @Override
  public String toString() {
    return getDescription();
  }

  /**
   * Can the process be stopped right now
   *
   * @return
   */
  public abstract boolean isStoppable();

  /**
   * States whether this process can be suspended right now.
   *
   * @return
   */
  public abstract boolean isSuspendable();

  /**
   * override this method if need to perform more operations to terminate process
   */

  protected void nowIamDone() {
  }

  /**
   * override this method if need to return different priority
   *
   * @return the thread priority used for processes
   */
  public static int getThreadPriority() {
    return 2;
  }

  /**
   * override in subclasses if you want to set an icon
   *
   * @return dummy
   */
  public Icon getIcon() {
    return icon;
  }

  /**
   * Should override if program is going to take time due to locked processes when CLC quits
   *
   * @return
   */

  public boolean giveShutDownWarning() {
    return true;
  }

  public String getStatusDescription() {
    return null;
  }

  public void setIcon(Icon icon) {
    this.icon = icon;
  }

  @Override
  public synchronized void start() {
    super.start();
  }

  /**
   * Creates an object that keeps the information of this process after it has terminated.
   *
   * @return a TerminatedOutputProcess if this process is an OutputReference, otherwise a TerminatedProcess
   */
  public TerminatedProcess createTerminatedProcess(ApplicationContext context) {
    TerminatedProcess tp;
    //Invokes right terminated process constructor
    if (this instanceof OutputReference) {
      tp = new TerminatedOutputProcess(this, (OutputReference) this, context);
    } else {
      tp = new TerminatedProcess(this, context);
    }
    return tp;

  }

  private static final String[] strings;


  static {
    int i = -1;
    String as[] = new String[2];
    as[++i] = "";
    as[++i] = "";
    strings = as;
  }

}
