package com.zalvevio.api.base.process;

import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.datatypes.batch.AlgoLog;

import java.util.List;

public class TerminatedOutputProcess extends TerminatedProcess implements OutputReference{
  private final String fullDescription;
  private final AlgoLog log;
  private final List<String> messages;
  private final String status;
  private final List<String> outputIds;

  public TerminatedOutputProcess(ClcProcess  oClcProcess, OutputReference clcProcess, ApplicationContext context ) {
    super(oClcProcess, context);
    log = clcProcess.getLogs(context);
    messages = clcProcess.getMessages(context);
    outputIds = clcProcess.getOutputReferences(context);
    if( messages.isEmpty() ) {
      status = null;
    } else {
      status = messages.get(messages.size() - 1);
    }
    fullDescription = oClcProcess.getFullDescription();
  }


  @Override
  public AlgoLog getLogs(ApplicationContext context) {
    return log;
  }

  /**
   * Returns the messages collected while the process was running.
   *
   * @param context app context
   * @return a list of messages.
   */
  @Override
  public List<String> getMessages(ApplicationContext context) {
    return messages;
  }

  /**
   * Returns the IDs of the output of the process.
   *
   * @param context app context
   * @return a list of output IDs.
   */
  @Override
  public List<String> getOutputReferences(ApplicationContext context) {
    return outputIds;
  }

  @Override
  public String getStatusDescription() {
    if( status != null ) {
      return status;
    } else {
      return super.getStatusDescription();
    }
  }

  @Override
  public String getDescToolTip() {
    return getFullDescription();
  }

  @Override
  public void cleanup() {
    super.cleanup();
    if( log != null ) {
    }
  }

}
