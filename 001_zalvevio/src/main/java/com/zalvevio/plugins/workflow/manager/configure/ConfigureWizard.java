/*
 * Builds a chain of wizard steps, one for each workflow element that has settings, ending in the
 * builder's step model. It walks the elements backwards, so each new step can take the previously
 * built step as its next. Each step gets a state for the builder's role, a validation runner and a
 * key configuration view. The first step is the step of the first element that has settings, or
 * the builder's step when no element has settings.
 */
package com.zalvevio.plugins.workflow.manager.configure;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.keys.Key;
import com.zalvevio.api.base.workflow.WorkflowElement;
import com.zalvevio.api.clc.workflows.bean.WorkflowRole;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.plugins.workflow.manager.configure.singleview.WorkflowKeyConfigurationStepView;
import com.zalvevio.plugins.workflow.manager.configure.singleview.WorkflowStepModel;
import com.zalvevio.plugins.workflow.util.WorkflowUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The wizard that configures workflow elements: one step for each element that has settings, followed by the
 * step given to the builder.
 */
public final class ConfigureWizard extends ClcWizardModel {

    private final List<WorkflowStepModel> steps = new ArrayList<WorkflowStepModel>();
    private final ClcWizardStepModel firstStep;

    ConfigureWizard(ConfigureWizardBuilder builder) {
        super(builder.manager, "");
        // Copied into a list so the elements can be walked by index from the end.
        List<WorkflowElement> elements = new ArrayList<WorkflowElement>(builder.elements);
        ClcWizardStepModel next = builder.stepModel;
        // With elements A (settings), B (none) and C (settings): C leads to the builder's step, B
        // is skipped, A leads to C; steps is then [A, C] and the first step is A.
        for (int i = elements.size() - 1; i >= 0; i--) {
            WorkflowElement element = elements.get(i);
            Collection<Key<?>> keys = WorkflowUtil.getElementKeys(element, builder.manager);
            if (keys.isEmpty()) {
                continue;
            }
            AlgoParameters parameters = WorkflowUtil.getElementAlgoParameters(element);
            WorkflowStepModel step = new WorkflowStepModel(parameters, next, element, null);
            WorkflowWizardState state = new WorkflowWizardState(step, builder.role, element.getParametersByRole());
            ParameterValidationRunner validation = new ParameterValidationRunner(builder.validator, state, element, keys);
            // The last argument is true only when the role is CREATOR.
            step.setView(new WorkflowKeyConfigurationStepView(step, keys, state, builder.configurer, element, validation, builder.role == WorkflowRole.CREATOR));
            // Inserting at the front keeps steps in element order although the loop runs
            // backwards.
            steps.add(0, step);
            next = step;
        }
        // When no element has settings, next is still the builder's step, which then becomes the
        // first step.
        firstStep = next;
    }

    /**
     * The number of element steps; 0 when no element has settings.
     */
    int getStepCount() {
        return steps.size();
    }

    @Override
    public ClcWizardStepModel getFirstStep() {
        return firstStep;
    }
}
