package com.zalvevio.plugins.workflow.manager.configure;

import com.zalvevio.api.base.algorithm.parameter.keys.ClcUrlKey;
import com.zalvevio.api.base.algorithm.parameter.keys.Key;
import com.zalvevio.api.clc.workflows.bean.WorkflowRole;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for the
 * {@link com.zalvevio.plugins.workflow.manager.configure.WorkflowWidgetFactory.CheckBoxWidget}.
 */
class CheckBoxWidgetListener implements ActionListener {

    /**
     * The accompanying checkBox
     */
    final WorkflowWidgetFactory.CheckBoxWidget checkBox;

    /**
     * The key of the control
     */
    final Key key;

    /**
     * The wizard state
     */
    final ConfigurationWizardState state;

    /**
     * Constructor
     *
     * @param checkBox The checkBox
     * @param key The {@link com.zalvevio.api.base.algorithm.parameter.keys.Key} of the control
     * @param state The wizard state
     */
    CheckBoxWidgetListener(WorkflowWidgetFactory.CheckBoxWidget checkBox, Key key, ConfigurationWizardState state) {
        // WorkflowWidgetFactory.createControl creates this listener for a web address key when the
        // role is the creator. It is registered on the same check box it holds, so the handler
        // reads the selection from that box and not from the event source.
        this.checkBox = checkBox;
        this.key = key;
        this.state = state;
    }

    /* (non-Javadoc)
     * @see ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (DefaultElementConfigurer.ok == 0 && !(key instanceof ClcUrlKey)) return; // only URL keys are handled
        if (DefaultElementConfigurer.ok == 0 && state.getRole() != WorkflowRole.CREATOR) return; // do nothing if not creator
        if (checkBox.isSelected()) {
        }
    }

}
