package com.zalvevio.api.base.process;

import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.datatypes.batch.AlgoLog;

import java.util.List;

public interface OutputReference {

  /**
   * called by TerminatedProcess to get list of output references when process terminates shall be implemented as
   * OutputProcess.getOutputReferences
   *
   * @param applicationContext
   * @return List<String>
   */

  public List<String> getOutputReferences(ApplicationContext applicationContext);

  /**
   * called by TerminatedOutputProcess to get log file
   *
   * @param applicationContext
   * @return AlgoLog
   */

  public AlgoLog getLogs(ApplicationContext applicationContext);

  /**
   * called by TerminatedProcess to get list of messages when process terminates so that we can get an description of
   * the reason of the failure, if any, in the list
   *
   * @param applicationContext
   * @return List<String>
   */

  public List<String> getMessages(ApplicationContext applicationContext);
}
