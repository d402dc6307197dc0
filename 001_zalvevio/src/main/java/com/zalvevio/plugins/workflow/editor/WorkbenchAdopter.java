/*
 * Resolves the action behind a workflow element id and answers questions about that element from
 * it. retrieve stores the found action in a field that getIcon, requiresConfiguration, configure
 * and getToolTip then read, so retrieve has to be called for the element first. Input and output
 * ids map to the editor's shared static actions; any other id is looked up in the workbench's
 * action manager.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;
import com.zalvevio.api.clc.workflow.util.WorkflowBaseTool;
import com.zalvevio.api.clc.workflows.WorkflowElementAdapter;
import com.zalvevio.api.clc.workflows.WorkflowElementBeanParameterInternal;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.algorithm.AlgoAction;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.workflow.util.WorkflowUtil;

import javax.swing.Icon;

/**
 * Finds the action behind a workflow element in the workbench, and configures the element with it.
 */
final class WorkbenchAdopter implements WorkflowElementAdapter<ClcAction, EditableWorkflowElement> {

    private final WorkbenchManager manager;
    private ClcAction action;

    WorkbenchAdopter(WorkbenchManager manager) {
        this.manager = manager;
    }

    public ClcAction retrieve(String id) {
        if (WorkflowBaseTool.isInputAction(id)) {
            action = WorkflowEditor.inputAction;
        } else if (WorkflowBaseTool.isOutputAction(id)) {
            action = WorkflowEditor.outputAction;
        } else {
            // Without a workbench manager nothing is found, and the stored action becomes null.
            action = manager == null ? null : manager.getActionManager().getAction(id);
        }
        return action;
    }

    public Icon getIcon() {
        return action == null ? null : action.getIcon();
    }

    public boolean requiresConfiguration(EditableWorkflowElement element) {
        // True only when the element has no parameters yet, the last retrieved action is an
        // algorithm action, and WorkflowUtil finds element keys for it.
        return element.getParameters() == null && action instanceof AlgoAction
                && !WorkflowUtil.getElementKeys(element, manager).isEmpty();
    }

    /**
     * The parameters of the element: its own, or else the defaults of its algorithm.
     */
    public WorkflowElementBeanParameterInternal configure(EditableWorkflowElement element, String format) {
        if (element.getParameters() != null) {
            return WorkflowElementBeanParameterInternal.from(element);
        }
        if (!(action instanceof AlgoAction)) {
            return null;
        }
        // A new algorithm is created just to obtain its default parameter object.
        Algo algo = ((AlgoAction) action).createAlgo();
        AlgoParameters defaults = algo.createNewDefaultParameterObject();
        return WorkflowElementBeanParameterInternal.from(defaults);
    }

    public String getToolTip() {
        return WorkflowEditorTools.tooltipText(action);
    }

    public boolean isWorkflowEnabled(ClcAction element) {
        if (!(element instanceof AlgoAction)) {
            return true;
        }
        // Unlike the other methods, this one tests its argument and not the stored action; an
        // action that is not an algorithm action counts as enabled.
        return WorkflowBaseTool.isWorkflowEnabled(((AlgoAction) element).createAlgo(), element.getClassKey());
    }
}
