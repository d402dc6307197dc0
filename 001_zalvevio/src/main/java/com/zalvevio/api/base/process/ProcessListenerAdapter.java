package com.zalvevio.api.base.process;

/* Partial implementation of ProcessListener
*/

public abstract class ProcessListenerAdapter implements ProcessListener {
  public void processRemoved(ClcProcess process) {

  }

  public void processAdded(ClcProcess process) {

  }

  public void tick() {

  }

  public void currentProcessStateChanged(ClcProcess process) {

  }

  /*
      * called to notify that oldProcess has been replaced with newProcess
      *
      */
  public void processSubstituted(ClcProcess oldProcess, ClcProcess newProcess) {

  }

}
