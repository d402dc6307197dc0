package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Model for MultiSelect. It stores the restrictor above the atomic
 * model of a MultiSelectPanel. It is intended for selection of multiple
 * objects for processing or general work interactions in a wizard
 * interaction with the user.
 */
public class MultiSelectStep extends ClcWizardStepModel {
  private final MultiSelectPanel multiSelectPanel;

  /**
   * View associated with the pane.
   */
  private ClcWizardStepView view;

  /**
   * What will be displayed as the description of the step.
   */
  private final String displayString;

  public MultiSelectStep(final WorkbenchManager manager, final MultiSelectRestrictor restrictor,
                         final String displayString) {
    this(manager, true, restrictor, displayString);
  }

  public MultiSelectStep(final WorkbenchManager manager, final boolean canNavigate,
                         final MultiSelectRestrictor restrictor,
                         final String displayString,
                         final boolean useOpen,
                         boolean batchEnabled) {
    this.displayString = displayString;
    multiSelectPanel = new MultiSelectPanel(manager, canNavigate, restrictor,
                                            displayString, useOpen) {
      private static final long 
              serialVersionUID = 4731835939464977322L;

      @Override
      protected void selectionChanged() {
        super.selectionChanged();
        MultiSelectStep.this.fireModelChanged();
      }
    };
    multiSelectPanel.applyBatchOption(batchEnabled);
    multiSelectPanel.setNavigatorUserStateFromCurrentWorkspace();
  }
  public MultiSelectStep(final WorkbenchManager manager, final boolean canNavigate,
                           final MultiSelectRestrictor restrictor,
                           final String displayString) {
    this(manager, canNavigate, restrictor, displayString, false, false);
  }

  /**
   * Registers the panel when the step is entered.
   */
  @Override
  protected void stepEntered() {
    super.stepEntered();
    multiSelectPanel.register();
  }

  /**
   * Deregisters the panel and stores the navigator states when the step is exited.
   */
  @Override
  protected void stepExited() {
    super.stepExited();
    multiSelectPanel.deRegister();
    multiSelectPanel.storeNavigatorStates();
  }

  /**
   * We know that it is commitable if we are restricted by the restrictor.
   */
  @Override
  public final boolean isCommitable() {
    return multiSelectPanel == null ? false : multiSelectPanel.verifySelection();
  }

  /**
   * Returns whether the panel is in batch mode.
   */
  public final boolean isInBatchMode() {
    return multiSelectPanel == null 
            ? false 
            : multiSelectPanel.isInBatchMode();
  }

  /**
   * Cleans up the panel and then the step.
   */
  @Override
  public void cleanup() {
    if (multiSelectPanel != null) {
      multiSelectPanel.cleanup();
    }
    super.cleanup();
  }

  /**
   * Does nothing; the selection is not restored from a saved model.
   */
  @Override
  public void loadModel(final HashMap savedObjects) {
  }

  /**
   * Shows the specified message.
   */
  public final void showAddingWarning(final String warning) {
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        multiSelectPanel.showWarning(warning);
      }
    });
  }

  /**
   * Returns null, as we don't store any data in this step. We use getSelectedObjects
   * for retrieving the selection when needed.
   */
  @Override
  public HashMap saveModel() {
    return null;
  }

  /**
   * Returns as the string to show in the wizard step. Since it is reuseable, the
   * description really will govern the use and description of the step.
   */
  @Override
  public String getDescription() {
    return displayString;
  }

  /**
   * Returns the unique id of this step.
   */
  @Override
  public String getUniqueStepID() {
    return uniqueStepId;
  }

  /**
   * Selects the objects with the given ids.
   *
   * @param selectedObjectIds the id's that we can now select
   */
  public final void setSelectedObjectIds(final String[] selectedObjectIds) {
    multiSelectPanel.setSelectedObjects(selectedObjectIds);
  }

  /**
   * Returns a String array of the currently selected objects
   *
   * @return an array of selected id's in the tree
   */
  public final String[] getSelectedObjectIds() {
    return multiSelectPanel.getSelectedObjectIds();
  }

  /**
   * Returns a array of element objects. Only the top level of selected
   * elements is returned.
   *
   * @return the top level of currently selected objects
   */
  public final ClcObject[] getSelectedObjects() {
    return multiSelectPanel.getSelectedObjects();
  }

  /**
   * Returns a array of all elements including sub elements.
   *
   * @return the currently selected objects flattened to a list
   */
  public final ClcObject[] getSelectedObjectsRecursive() {
    return multiSelectPanel.getSelectedObjectsRecursive();
  }

  public ClcWizardStepModel getBatchStepModel() {
    return null;
  }

  @Override
  public final ClcWizardStepView getView() {
    if (view == null) {
      view = new ClcWizardStepView(this) {
        @Override
        public void updateUI() {
        }

        @Override
        public JComponent getUI() {
          return MultiSelectStep.this.multiSelectPanel;
        }

        @Override
        public boolean commit() {
          return true;
        }
      };
    }
    return view;
  }

  /**
   * Clear the selections made.
   */
  public void removeSelectedObjects() {
    multiSelectPanel.removeSelectedObject();
  }
  private final static String uniqueStepId;

  static {
    final char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++) {
      final int keyValue;
      switch (i % 5) {
        case 0:
          keyValue = 44;
          break;
        case 1:
          keyValue = 50;
          break;
        case 2:
          keyValue = 97;
          break;
        case 3:
          keyValue = 52;
          break;
        default:
          keyValue = 12;
          break;
      }
      chars[i] = (char) (chars[i] ^ keyValue);
    }
    uniqueStepId = new String(chars).intern();
  }
}
