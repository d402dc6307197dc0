/*
 * Adds a button to the standard save step of running a workflow that opens a dialog listing the
 * settings the workflow will run with. The dialog is built anew at each click from the model,
 * workflow and parameters of that moment, and is shown only when it has keys, so for a workflow
 * without settings a click opens nothing.
 */
package com.zalvevio.plugins.workflow.execution;

import com.zalvevio.api.base.workflow.Workflow;
import com.zalvevio.api.base.workflow.WorkflowParametersRetrieval;
import com.zalvevio.api.free.algorithm.wizard.AlgoSaveWizardStepModel;
import com.zalvevio.api.free.algorithm.wizard.AlgoSaveWizardStepView;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JButton;

/**
 * The last step of running a workflow: where the results go, and a button that shows all the settings the
 * workflow will run with.
 */
final class WorkflowSaveStepView extends AlgoSaveWizardStepView {

    WorkflowSaveStepView(final AlgoSaveWizardStepModel model, final Workflow workflow,
            final WorkflowParametersRetrieval parameters, final WorkbenchManager manager) {
        super(model);
        final JButton preview = new JButton("");
        preview.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ParametersPreviewDialog dialog = new ParametersPreviewDialog(manager, model, workflow, parameters);
                if (dialog.hasKeys()) {
                    dialog.showDialog();
                }
            }
        });
        // Added to the base view's panel as a component group of its own.
        panel.addComponentGroup("", preview);
    }
}
