package com.zalvevio.api.free.algorithm.wizard;

import com.zalvevio.api.free.algorithm.AlgoAction;
import com.zalvevio.api.free.algorithm.AlgoExecutionEnvironment;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Reacts to the choice of an execution environment in {@link ExeEnvStepView}: enables the custom settings
 * of the chosen environment, remembers the choice, and offers splitting of the input only where the
 * environment and the action allow it.
 */
final class ExeEnvChoiceListener implements ItemListener {

    final ExeEnvStepView view;
    final JComponent customEnvironmentUI;
    final String name;
    final AlgoAction action;
    final JCheckBox splitBox;
    final AlgoExecutionEnvironment environment;

    ExeEnvChoiceListener(ExeEnvStepView view, JComponent customEnvironmentUI, String name, AlgoAction action,
                          JCheckBox splitBox, AlgoExecutionEnvironment environment) {
        this.view = view;
        this.customEnvironmentUI = customEnvironmentUI;
        this.name = name;
        this.action = action;
        this.splitBox = splitBox;
        this.environment = environment;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        final boolean selected = e.getStateChange() == ItemEvent.SELECTED;
        // The custom settings follow the selection both ways, so they are toggled before
        // deselection returns.
        if (customEnvironmentUI != null) {
            view.toggle(customEnvironmentUI, selected);
        }
        if (!selected) {
            return;
        }
        view.getExeEnvModel().setSelectedAlgoExecutionEnvironmentName(name);
        // Without an action, splitting is never offered.
        final boolean canSplit = action != null && action.canSplitInputData(environment);
        splitBox.setEnabled(canSplit);
        // A split choice that the new environment does not allow is cleared in the box and in the
        // model.
        if (!canSplit && splitBox.isSelected()) {
            splitBox.setSelected(false);
            view.getExeEnvModel().setSplitJoin(false);
        }
    }
}
