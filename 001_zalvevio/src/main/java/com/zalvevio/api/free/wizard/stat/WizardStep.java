package com.zalvevio.api.free.wizard.stat;

import com.zalvevio.api.free.framework.usersettings.UserSettingsStateable;

import java.io.Serializable;

import javax.swing.JComponent;

@Deprecated
public interface WizardStep extends UserSettingsStateable {
  /**
   * Returns the values of the parameters.
   */
  public Serializable getParameterValues();

  /**
   * Sets the values of the parameters.
   */
  public void setParameterValues(Serializable parameterValues);

  /**
   * Returns the GUI component on which the user may enter information.
   */
  public JComponent getDetailsComponent();

  /**
   * Returns the panel that holds the details displayed when the wizard is in
   * advanced mode.
   */
  public JComponent getAdvancedDetailsComponent();

  /**
   * Returns the title of the step.
   */
  public String getTitle();

  /**
   * Called when leaving the step.
   */
  public void stepExit();

  /**
   * Called by wizard when entering the step.
   */
  public void stepEntered();

}
