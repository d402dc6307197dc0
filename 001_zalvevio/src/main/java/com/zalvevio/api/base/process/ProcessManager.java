package com.zalvevio.api.base.process;

import java.util.Collection;
import java.util.List;

/**
 * The ProcessManager interface is used for defining
 * the management of Processes
 */

public interface ProcessManager {

  /**
   * Checks if there  is any process running in this ProcessManagers ProcessExecuter
   * @return True if there are running processes in this ProcessManager, otherwise false
   */
  boolean isThereAnyRunningProcess();

  /**
   * Returns a List containing all running ClcProcesses
   */
  List<ClcProcess> getLocalRunningProcesses();

  void addProcess(ClcProcess clcProcess);

  void removeProcess(ClcProcess clcProcess);

  void removeAllFinished();

  /**
   * Returns The current processes
   * @return Collection of processes
   */
  Collection getProcesses();

  ClcProcess getProcess(String id);


  /**
   * Notifies all listeners registered with the ProcessStateEvents
   * This method should be called everytime the state of the process has changed
   * @param clcProcess the process whose state has changed
   */
  void fireCurrentStateChanged(ClcProcess clcProcess);

  /**
   * Registers <CODE> listener</CODE> as a listener to the events fired when the currently running process is changed.
   * @param listener the listener to register
   */
  void addProcessListener(ProcessListener listener);

  void removeProcessListener(ProcessListener listener);


  void observeFrontMostProcess(FrontMostProcessObserver resultBar);

  void  removeFrontMostProcessObserver(FrontMostProcessObserver resultBar);

}
