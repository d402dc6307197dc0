/*
 * Swing view for the save step that places the builder's extra contents above the base panel,
 * shows the first current error in a red one-line label, and validates on commit. updateUI
 * refreshes the widgets from the model while the owner's updating flag is set, so the builder's
 * widget listener ignores that refresh. It then takes the label text from widget errors or, if
 * there are none, from the constraints. commit writes widget values into the parameters and
 * accepts at once when moving backwards. Otherwise it shows all errors and focuses the first.
 */
package com.zalvevio.framework.components.wizard;

import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.clc.gui.wizard.WizardConstraint;
import com.zalvevio.api.free.algorithm.wizard.AlgoSaveWizardStepModel;
import com.zalvevio.api.free.algorithm.wizard.AlgoSaveWizardStepView;
import com.zalvevio.api.free.algorithm.wizard.InputError;

import java.awt.Color;
import java.util.List;

import javax.swing.JLabel;

class SaveWizardStepView extends AlgoSaveWizardStepView {

    final SaveWizardStepModel outer;
    private JLabel errorLabel;

    private static final String errorLabelName;

    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 67;
                    break;
                case 1:
                    key = 67;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 91;
                    break;
                default:
                    key = 45;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        errorLabelName = new String(chars).intern();
    }

    SaveWizardStepView(SaveWizardStepModel outer, AlgoSaveWizardStepModel model) {
        super(model);
        this.outer = outer;
        // Contents exist only once the builder was given a widget or layout element; without them
        // the base panel is shown alone.
        if (this.outer.owner.contents != null) {
            outer.owner.contents.addAbove(panel);
        }
        // A single space instead of empty text keeps the label one line tall even when no error is
        // shown.
        errorLabel = new JLabel(" ");
        errorLabel.setName(errorLabelName);
        errorLabel.setForeground(Color.RED);
        this.panel.addSingleComponent(errorLabel);

    }

    @Override
    public void updateUI() {
        if (this.outer.owner.contents != null) {
            // While this is set, the builder's listener returns early, so widgets refreshed here
            // do not push updates back into the model.
            this.outer.owner.updating = true;
            this.outer.owner.contents.updateFrom(this.outer.owner.currentWidget);
            // Widget errors are kept only when the refresh was triggered by a widget update.
            if (this.outer.owner.currentWidget == null) {
                for (InputError error : this.outer.owner.errors) {
                    error.hide();
                }
                this.outer.owner.errors.clear();
            }
            // Widget errors take precedence and constraints are checked only when none are
            // pending; in either case only the first message is shown.
            if (!this.outer.owner.errors.isEmpty()) {
                setErrorLabel(this.outer.owner.errors.get(0).toUserString());
            } else {
                InputErrorCollector errors = new InputErrorCollector();
                for (WizardConstraint constraint : this.outer.owner.constraints) {
                    constraint.checkValidity(errors);
                }
                if (errors.errorCount() != 0) {
                    setErrorLabel(errors.getErrors().get(0).toUserString());
                } else {
                    clearErrorLabel();
                }
            }
            this.outer.owner.updating = false;
        }
        super.updateUI();
    }

    private void setErrorLabel(String message) {
        errorLabel.setText(message);
        errorLabel.setToolTipText(StringTools.getTooltipText(message));
    }

    private void clearErrorLabel() {
        // Resets to a single space, matching the constructor, so the label keeps its height.
        errorLabel.setText(" ");
        errorLabel.setToolTipText(null);
    }

    @Override
    public boolean commit() {
        if (this.outer.owner.contents != null) {
            ErrorCollector errors = new ErrorCollector();
            // The widget values are written before the direction check, so this also runs when
            // moving backwards.
            this.outer.owner.contents.updateParameters(errors);

            boolean movingBackwards = this.outer.owner.model.getModel().isMovingBackwards();
            if (movingBackwards) {
                // Going back is never blocked by invalid input.
                return true;
            }
            // Constraints are only checked once the widgets themselves are valid.
            if (errors.errorCount() == 0) {
                // All constraints are checked here, unlike the model's check, so every constraint
                // error can be displayed together.
                for (WizardConstraint constraint : this.outer.owner.constraints) {
                    constraint.checkValidity(errors);
                }
            }
            List<InputError> errorList = errors.getErrors();
            if (!errorList.isEmpty()) {
                InputError.displayErrors(panel, errorList);
                // Focus goes to the first error in collection order: widget errors if there are
                // any, otherwise the first constraint error.
                errorList.get(0).requestFocus();
                return false;
            }

            return true;
        }

        // Without contents, the base class decides on its own.
        return super.commit();
    }
}
