package com.zalvevio.plugins.actions;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.framework.workspace.WorkspaceManager;
import com.zalvevio.api.free.gui.dialog.ClcMessages;

import java.awt.event.ActionEvent;

/**
 * Deletes the current workspace and switches to another; the workspace popup of the
 * toolbar and the Workspace menu offer it. The last workspace, and one with open
 * editors, stay.
 */
public class DeleteWorkspaceAction extends ClcAction
{
    private static final long serialVersionUID = -6154093780402557419L;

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
        // Keyed by the runtime class, so each subclass gets a key of its own.
        return getClass().getName();
    }

    @Override
    public double getVersion() {
        return 1.0;
    }

    @Override
    public int getPreferredMenuLocation() {
        return 20;
    }

    public boolean isInToolBar() {
        return false;
    }

    @Override
    public boolean isInMenu() {
        return false;
    }

    protected void execute(final ActionEvent actionEvent) {
        final WorkspaceManager workspaceManager = this.getManager().getWorkspaceManager();
        // When the current workspace cannot be removed, the user gets a message and the workspace
        // stays current.
        if (!workspaceManager.removeWorkspace(workspaceManager.getCurrentWorkspace())) {
            ClcMessages.showInformation(this.getManager().getMainFrame(),
                    "", getName());
        }
    }
}
