package com.zalvevio.api.server.command.direct;

import com.zalvevio.api.base.command.direct.DirectControllable;
import com.zalvevio.api.server.facade.impl.ServerFacadeImpl;
import com.zalvevio.api.server.facade.impl.helpers.BeanSerializationHelper;
import com.zalvevio.api.server.facade.model.CLCServerFacade;
import com.zalvevio.api.server.facade.model.exception.ServerException;
import com.zalvevio.client.thin.model.command.ServerCommandOutput;
import com.zalvevio.client.thin.model.command.ServerCommandReference;
import com.zalvevio.client.thin.model.command.direct.DirectCommandOutput;
import com.zalvevio.client.thin.model.exceptions.SerializeableStackTraceElement;
import com.zalvevio.client.thin.model.exceptions.ThinException;
import com.zalvevio.client.thin.model.processes.ClcProcessReflection;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * 
 * This class executes direct commands on the server. If the controllable future is a
 * {@link DirectControllableFuture}, the command is run in a new thread which feeds status description and progress
 * into the future and finally passes the result or the failure to it; otherwise the command is run synchronously.
 * <br>
 * 
 */
public class DirectCommandExecuter {
  private DirectControllable controllableFuture;

  private ServerCommandReference command;

  private boolean isSynchronously;

  private String laststatusDescription = "";

  private Integer lastProgress = -1;

  /**
   * @param command
   *          The command to execute
   * @param controllableFuture
   *          The controllableFuture to populate data into
   * 
   */
  public DirectCommandExecuter(ServerCommandReference command, DirectControllable controllableFuture) {
    if (controllableFuture == null) {
      this.controllableFuture = new InactiveControllableFuture();
    } else {
      this.controllableFuture = controllableFuture;
    }
    isSynchronously = !(controllableFuture instanceof DirectControllableFuture);
    this.command = command;
  }

  /**
   * Will execute the command and check if the execution is asynchronous or sync.
   * 
   * @return the result of the execution or null if a new thread is created for async execution
   * @throws Throwable
   * 
   */
  public Object execute() throws Throwable {
    if (isSynchronously)
      return executeSynchronously();
    else {
      new Thread(command.getName())
      {
        public void run() {
          super.run();
          try {
            Object result = executeSynchronously();
            ((DirectControllableFuture) controllableFuture).onSuccess(result);
          } catch (Throwable e) {
            ((DirectControllableFuture) controllableFuture).onFailure(e);
          }
        };
      }.start();
      return null;
    }
  }

  /**
   * Executes the command synchronously and return the result
   * 
   * @return The deserialized return value of the command.
   * @throws Throwable
   */
  private Object executeSynchronously() throws Throwable {
    DirectCommandOutput output;
    try {
      output = (DirectCommandOutput) executeSynchronously(command);
    } catch (Exception e) {
      throw new RuntimeException(e.getMessage(), e);
    }

    ThinException thinException = output.getMethodException();
    if (thinException != null) {
      throw createUserExceptionFrom(thinException);
    } else {
      return BeanSerializationHelper.createFrom(output.getMethodReturnValue());
    }

  }

  /**
   * Execute a command synchronously and return the command output.
   * 
   * @param command
   *          The command to execute.
   * @return the {@link ServerCommandOutput}
   * @throws ServerException
   * @see ServerFacadeImpl
   */
  private ServerCommandOutput executeSynchronously(ServerCommandReference command) throws ServerException {
    // get the server facade
    CLCServerFacade facade = ServerFacadeImpl.getFacade();

    // run the command
    String processID = facade.execute(command);

    // get a reference to the process
    ClcProcessReflection process = facade.getSessionProcess(processID);

    ServerCommandOutput result = null;
    ServerException exception = null;
    try {
      while (!process.isDone()) {
        if (controllableFuture.getShouldStop()) {
          break;
        }
        updateStatus(process);
        Thread.sleep(2000);
        process = facade.getSessionProcess(processID);
      }
      if (controllableFuture.getShouldStop()) {
        facade.doStopProcess(processID);
      }
      updateStatus(process);
    } catch (InterruptedException ex) {
      // stop the process if the command is interrupted
      facade.doStopProcess(processID);
    } finally {
      // check if the process threw any exception
      List<?> processExceptions = process.getProcessExceptions();
      if (processExceptions != null && processExceptions.size() > 0) {
        exception = new ServerException((ThinException) processExceptions.get(0));
      } else {
        // get the process output
        result = facade.getProcessOutput(processID);
      }
      // remove the process to free up resources
      facade.doRemoveTerminatedProcess(processID);
    }
    if (exception == null) {
      return result;
    }
    throw exception;
  }

  private void updateStatus(ClcProcessReflection process) {
    String statusDescription = process.getStatusDescription();
    int progress = process.getProgress();
    if(!(statusDescription.equals(laststatusDescription))){
      laststatusDescription = statusDescription;
      controllableFuture.onStatusDescription(process.getStatusDescription());
    }
    if(progress != lastProgress){
      lastProgress = progress;
      controllableFuture.onProgress(process.getProgress());
    }
    
  }

  /** This method is used to create user exceptions from ThinExcpetions. */
  private Throwable createUserExceptionFrom(ThinException thinException) throws Exception {
    Class<?> exceptionClass = Class.forName(thinException.getExceptionClassName(), true, Thread.currentThread().getContextClassLoader());

    // Get the constructor that takes String (message) as argument
    Constructor<?> ctor = exceptionClass.getConstructor(new Class[]{String.class});

    // Create it!
    Throwable result = (Throwable) ctor.newInstance(new Object[]{thinException.getMessage()});

    // Deserialize the stack trace so the server side stack trace is kept
    StackTraceElement[] stackTrace = deserializeStackTrace(thinException.getStacktrace());

    if (stackTrace != null) {
      result.setStackTrace(stackTrace);
    }
    return result;
  }

  /** Deserializes a list of serialized stacktrace elements. */
  private StackTraceElement[] deserializeStackTrace(List<SerializeableStackTraceElement> serializeableStackTrace) {
    if (serializeableStackTrace != null) {
      StackTraceElement[] result = new StackTraceElement[serializeableStackTrace.size()];

      int i = 0;
      for (SerializeableStackTraceElement tmp : serializeableStackTrace) {
        result[i++] = new StackTraceElement(tmp.getDeclaringClass(), tmp.getMethodName(), tmp.getFileName(), tmp.getLineNumber());
      }

      return result;
    } else {
      return null;
    }
  }

  private class InactiveControllableFuture extends DirectControllableFuture {

    @Override
    public void onProgress(Integer progress) {

    }

    /** Check if commands should be stopped */
    public Boolean getShouldStop() {
      return false;
    }

    @Override
    public void onStatusDescription(String statusDescription) {

    }

    @Override
    public void onFailure(Throwable error) {

    }

    @Override
    public void onSuccess(Object result) {

    }

  }

}
