/*
 * Centres the workspace split pane's divider: half the view's width when orientation is 1 and
 * legacy mode is off, otherwise half its height. For example, a 600-pixel-high view in the height
 * case gives a location of 300.
 */
package com.zalvevio.framework.editor;

class SplitDividerRunnable implements Runnable
{

    SplitDividerRunnable(WorkspaceEditor workspaceeditor, int i)
    {
        workspace = workspaceeditor;
        orientation = i;
    }

    public void run()
    {
        boolean flag = WorkspaceEditor.legacyMode;
        if(flag || orientation != 1)
            workspace.splitPane.setDividerLocation(workspace.getView().getHeight() / 2);
        else
            workspace.splitPane.setDividerLocation(workspace.getView().getWidth() / 2);
    }

    final int orientation;
    final WorkspaceEditor workspace;
}
