package com.zalvevio.api.free.workbench;

/**
 * Thrown by ExitListener.prepareExit() to signal that
 * the main manager should NOT close the applications
 */
public class ExitVetoException extends Exception {
  private static final long serialVersionUID = -2928586395099603900L;

  public ExitVetoException(final String description) {
    super(description);
  }
}
