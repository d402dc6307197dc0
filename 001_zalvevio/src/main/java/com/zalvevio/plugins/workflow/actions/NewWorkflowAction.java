/*
 * Adds an entry to the shared file-new menu group that, when run, asks the workflow factory for a
 * fresh workflow and opens it for editing in the current workspace.
 */
package com.zalvevio.plugins.workflow.actions;

import com.zalvevio.api.clc.workflows.WorkflowFactory;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;

/**
 * Opens a new, unsaved workflow in the workflow editor; the user saves it into the project tree.
 */
public final class NewWorkflowAction extends ClcAction {

    private static final long serialVersionUID = 1L;

    @Override
    public void init(WorkbenchManager manager) {
        super.init(manager);
        // Joins the file-new group as soon as init runs; because isInToolBar returns false, this
        // menu group is where the action shows up.
        StaticActionGroupDefinitions.FILE_NEW_GROUP.addAction(this);
    }

    @Override
    public String getClassKey() {
        return NewWorkflowAction.class.getSimpleName();
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public double getVersion() {
        return 1.0;
    }

    @Override
    public boolean appliesTo(Class<?>[] legalActions) {
        // Returns true for any set of legal action classes, so the entry is offered whatever is
        // selected.
        return true;
    }

    @Override
    public boolean isInMenu() {
        return true;
    }

    @Override
    public boolean isInToolBar() {
        return false;
    }

    @Override
    public int getPreferredMenuLocation() {
        return 5;
    }

    @Override
    protected void execute(ActionEvent e) {
        // Each run creates a separate workflow and hands it, wrapped in a one-element array, to
        // the current workspace's edit call.
        getManager().getWorkspaceManager().getCurrentWorkspace().edit(new ClcObject[] { WorkflowFactory.getInstance().createWorkflow() });
    }
}
