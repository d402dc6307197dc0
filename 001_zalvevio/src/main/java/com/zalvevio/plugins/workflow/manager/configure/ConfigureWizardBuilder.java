/*
 * Builds and shows a wizard that configures one or more workflow elements, collecting the optional
 * role, workbench manager, step model, configurer, validator and help source through chained
 * setters. A new ConfigureWizard receives the whole builder and reads its package-private fields,
 * so all setters must run before getFirstStep or showWizard. Each of those two calls builds a
 * fresh wizard.
 */
package com.zalvevio.plugins.workflow.manager.configure;

import com.zalvevio.api.base.workflow.WorkflowElement;
import com.zalvevio.api.clc.workflows.bean.WorkflowRole;
import com.zalvevio.api.free.framework.help.HelpFetcher;
import com.zalvevio.api.free.help.HelpUser;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardDialog;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.workflow.manager.configure.singleview.WorkflowStepModel;
import com.zalvevio.plugins.workflow.util.WorkflowUtil;

import java.util.Arrays;
import java.util.Collection;

/**
 * Convenience class to set up a dialog or wizard pane to configure an element or a set of elements.
 */
public final class ConfigureWizardBuilder {
    final Collection<? extends WorkflowElement> elements;
    WorkflowRole role;
    WorkbenchManager manager;
    ClcWizardStepModel stepModel;

    /**
     * Defaults to a configurer whose hooks do nothing, so callers that skip setConfigurer get no
     * extra role or parameter setup.
     */
    ElementConfigurer configurer = new DefaultElementConfigurer();
    ValidationStrategy validator;

    private HelpUser helpUser;

    private ConfigureWizardBuilder(Collection<? extends WorkflowElement> elements) {
        this.elements = elements;
    }


    public static ConfigureWizardBuilder of(Collection<? extends WorkflowElement> elements) {
        return new ConfigureWizardBuilder(elements);
    }

    public static ConfigureWizardBuilder of(WorkflowElement... elements) {
        // Arrays.asList returns a fixed-size list backed by the given array, so later writes to
        // that array show through in elements.
        return new ConfigureWizardBuilder(Arrays.asList(elements));
    }

    public ConfigureWizardBuilder setValidator(ValidationStrategy validator) {
        this.validator = validator;
        return this;
    }

    public ConfigureWizardBuilder setRole(WorkflowRole role) {
        this.role = role;
        return this;
    }

    public ConfigureWizardBuilder setManager(WorkbenchManager manager) {
        this.manager = manager;
        return this;
    }

    public ConfigureWizardBuilder setStepModel(ClcWizardStepModel stepModel) {
        this.stepModel = stepModel;
        return this;
    }

    public ConfigureWizardBuilder setConfigurer(ElementConfigurer configurer) {
        this.configurer = configurer;
        return this;
    }

    public ConfigureWizardBuilder setHelpUser(HelpUser helpUser) {
        this.helpUser = helpUser;
        return this;
    }

    public ClcWizardStepModel getFirstStep() {
        return createWizard().getFirstStep();
    }

    /**
     * Shows the configuration wizard as a dialog.
     *
     * @return the number of steps discovered. 0 means that the wizard was not shown.
     */
    public int showWizard() {
        ConfigureWizard wizard = createWizard();

        int stepCount = wizard.getStepCount();

        // With zero steps no dialog is built, which is how the zero return tells callers that
        // nothing was shown.
        if (stepCount == 0) {
            return 0;
        }

        // manager supplies the parent frame here and is used again for the help lookup, so it must
        // be set whenever steps exist.
        ClcWizardDialog dialog = new ClcWizardDialog(manager.getCurrentMainFrame(), wizard);
        applyHelp(wizard);
        // Single-step mode is used only when exactly one step exists; two or more steps leave it
        // off.
        dialog.setSingleStep(stepCount == 1);
        dialog.setSize(900, 580);
        dialog.setVisible(true);
        return stepCount;
    }

    private void applyHelp(ConfigureWizard configureWizard) {
        // An explicitly set help user takes priority, and the context lookup below is skipped.
        if (helpUser != null) {
            configureWizard.enableHelp(HelpFetcher.fetchHelpBrooker(helpUser.getHelpSetName()), HelpFetcher.fetchHelpReference(helpUser.getHelpID()));
            return;
        }

        // Use context sensitive help.
        HelpUser user = WorkflowUtil.getHelpUser(((WorkflowStepModel) configureWizard.getFirstStep()).getElement(), manager);
        if (user != null) {
            configureWizard.enableHelp(HelpFetcher.fetchHelpBrooker(user.getHelpSetName()), HelpFetcher.fetchHelpReference(user.getHelpID()));
        }
    }

    private ConfigureWizard createWizard() {
        return new ConfigureWizard(this);
    }

}
