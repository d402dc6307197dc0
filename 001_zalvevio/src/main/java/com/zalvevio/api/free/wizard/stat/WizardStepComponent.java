package com.zalvevio.api.free.wizard.stat;

@Deprecated
public interface WizardStepComponent {
  /**
   * Used on a WizardStepComponent to get the WizardStep in it
   */
  public WizardStep createWizardStep();
}
