/*
 * Plugin filter for algorithm actions usable as workflow steps; the filter text is ignored. With
 * ConnectionKinds.debugFlag clear, a plugin passes only if isWorkflowCandidate accepts it and it
 * either wraps a workflow that validates cleanly or passes the enabled and plain-action checks
 * below.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.framework.ClcPlugin;
import com.zalvevio.api.base.workflow.Workflow;
import com.zalvevio.api.clc.workflow.WorkflowActionFactory;
import com.zalvevio.api.clc.workflow.util.WorkflowBaseTool;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.algorithm.AlgoAction;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.workflow.execution.GenericWorkflowAction;
import com.zalvevio.plugins.workflow.util.WorkflowUtil;

final class ExecutableFilter implements PluginFilter {

    public void setFilterText(Object filter) {
    }

    public boolean matches(ClcPlugin plugin) {

        boolean ok = isWorkflowCandidate(plugin);
        if (ConnectionKinds.debugFlag) {
            return ok;
        }
        if (!ok) {
            return false;
        }

        // A plugin backed by a workflow is decided by validation alone: any entry in the result
        // rejects it, whether or not the action is enabled.
        Workflow a = WorkflowActionFactory.getInstance().getWorkflow((ClcAction) plugin);
        if (!								(ConnectionKinds.debugFlag)) if (a != null) {
            return WorkbenchManager.getSharedInstance().getWorkflowManager().validate(a).isEmpty();
        }

        AlgoAction aa = (AlgoAction) plugin;

        // Example: an enabled action that is not plain passes without creating its algorithm; a
        // plain one passes only if isWorkflowEnabled holds; a disabled one fails.
        ok = aa.isEnabled();
        if (!								(ConnectionKinds.debugFlag)) if (ok) {
            ok = WorkflowUtil.isPlainAction(aa.getClassKey());
            if (!								(ConnectionKinds.debugFlag)) if (ok) {


                ok = WorkflowBaseTool.isWorkflowEnabled(aa.createAlgo(), aa.getClassKey());
                if (ConnectionKinds.debugFlag) {
                    return ok;
                }
                if (!ok) {
                    return false;
                }
            }
            ok = true;
        }
        return ok;
    }

    /**
     * With the flag clear, true only for an AlgoAction that is not a GenericWorkflowAction.
     */
    private boolean isWorkflowCandidate(ClcPlugin plugin) {
        boolean ok;
        ok = plugin instanceof AlgoAction;
        if (!								(ConnectionKinds.debugFlag)) {
            if (!ok) {
                return false;
            }
            ok = plugin instanceof GenericWorkflowAction;
        }
        if (ConnectionKinds.debugFlag) {
            return ok;
        }
        if (!ok) {
            return true;
        }
        return false;
    }
}
