/*
 * Base for the Swing side of a wizard step. The constructor hooks an anonymous listener into the
 * model so that each fireModelChanged ends in updateUI. That same listener instance is kept so
 * that cleanup can unregister it.
 */
package com.zalvevio.api.free.wizard.dynamic;

import com.zalvevio.api.base.misc.Cleanupable;

import javax.swing.JComponent;

public abstract class ClcWizardStepView implements Cleanupable {
  private ClcWizardStepModel model;
  private ClcWizardListener listener;

  public ClcWizardStepView(final ClcWizardStepModel model) {
    this.model = model;
    listener = new ClcWizardListenerAdapter() {
      @Override
      public void update() {
        super.update();
        ClcWizardStepView.this.updateUI();
      }
    };
    model.addListener(listener);
  }

  public abstract boolean commit();

  public ClcWizardStepModel getModel() {
    return model;
  }

  public abstract void updateUI();

  public abstract JComponent getUI();

  public void cleanup() {
    model.removeListener(listener);
  }
}
