/*
 * Asks for a workspace name, creates a workspace of that name when none exists, and makes it
 * current. The action is kept out of both the menu and the toolbar, and asks for menu position 10.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.framework.workspace.WorkspaceManager;
import com.zalvevio.api.free.gui.dialog.ClcMessages;

import java.awt.event.ActionEvent;

/**
 * Makes a workspace of the name that the user gives and switches to it; the workspace
 * popup of the toolbar and the Workspace menu offer it.
 */
public class NewWorkspaceAction extends ClcAction
{
    private static final long serialVersionUID = 2871346211905164413L;

    @Override
    public boolean appliesTo(final Class[] array) {
        return true;
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public String getClassKey() {
        return getClass().getName();
    }

    @Override
    public double getVersion() {
        return 1.0;
    }

    @Override
    public int getPreferredMenuLocation() {
        return 10;
    }

    public boolean isInToolBar() {
        return false;
    }

    @Override
    public boolean isInMenu() {
        return false;
    }

    protected void execute(final ActionEvent actionEvent) {
        final String name = ClcMessages.showInputDialog(this.getManager().getMainFrame(), "", getName());
        // A cancelled dialog (null) or blank input ends without any change.
        if (name == null || name.trim().length() == 0) {
            return;
        }
        final WorkspaceManager workspaceManager = this.getManager().getWorkspaceManager();
        // The trimmed name is used for the lookup, the creation and the switch, so " Lab " and
        // "Lab" mean the same workspace. An existing name is switched to rather than created
        // again.
        if (workspaceManager.getWorkspaceByName(name.trim()) == null) {
            workspaceManager.createNewWorkspace(name.trim());
        }
        workspaceManager.setCurrentWorkspace(name.trim());
    }
}
