/*
 * Deprecated WizardListener whose methods are all empty, so subclasses override only the callbacks
 * they need.
 */
package com.zalvevio.api.free.wizard.stat;

/**
 * A simple ready made WizardListener with empty implementations.
 */
@Deprecated
public class WizardListenerAdapter implements WizardListener {

  @Override
  public void done(boolean wasCanceled) {

  }

  /**
   * This overload without arguments is not part of WizardListener, does nothing, and does not
   * delegate to done(boolean).
   */
  public final void done() {

  }

  @Override
  public void stepChanged(int currentStepIndex) {

  }

  @Override
  public void stepCountLow() {

  }

  @Override
  public void stepCountHigh() {

  }
}
