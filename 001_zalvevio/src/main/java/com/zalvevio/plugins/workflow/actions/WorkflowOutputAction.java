/*
 * Describes the workflow output element as an action: it supplies the shared key and icon by which
 * the editor knows that element. Every availability method returns false and execute does nothing,
 * so it never shows or runs as a menu or toolbar command.
 */
package com.zalvevio.plugins.workflow.actions;

import com.zalvevio.api.clc.workflow.util.WorkflowBaseTool;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;

import java.awt.event.ActionEvent;

/**
 * The workflow output element of the workflow editor's toolbox: it is placed in a workflow, never run from a menu.
 */
public final class WorkflowOutputAction extends ClcAction {

    private static final long serialVersionUID = 1L;

    public static final ClcIcon ICON = new DefaultClcIcon("workflow_output");
    /**
     * A second public name for the same icon object; both fields refer to one instance.
     */
    public static final ClcIcon c = ICON;

    public WorkflowOutputAction() {
    }

    @Override
    public String getClassKey() {
        // Taken from WorkflowBaseTool, so this action and the workflow model name the output
        // element with one string.
        return WorkflowBaseTool.WORKFLOW_OUTPUT_KEY;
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
    public ClcIcon getIcon() {
        return ICON;
    }

    @Override
    public boolean appliesTo(Class<?>[] legalActions) {
        return false;
    }

    @Override
    public boolean isInMenu() {
        return false;
    }

    @Override
    public boolean isInToolBar() {
        return false;
    }

    @Override
    public int getPreferredMenuLocation() {
        return 0;
    }

    @Override
    protected void execute(ActionEvent e) {
    }
}
