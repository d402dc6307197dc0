/*
 * Deprecated callbacks for a wizard finishing or being canceled, a step change, and step-count
 * signals.
 */
package com.zalvevio.api.free.wizard.stat;

@Deprecated
public interface WizardListener {

  public void done(boolean wasCanceled);

  public void stepChanged(int currentStepIndex);

  public void stepCountLow();

  public void stepCountHigh();
}
