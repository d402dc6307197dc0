package com.zalvevio.api.free.workbench;

/**
 * Listener taking part in the shutdown of the workbench.
 * prepareExit may veto the exit by throwing an ExitVetoException;
 * exit() signals the component to exit.
 */
public interface ExitListener {
  public void prepareExit() throws ExitVetoException;

  public void exit();
}
