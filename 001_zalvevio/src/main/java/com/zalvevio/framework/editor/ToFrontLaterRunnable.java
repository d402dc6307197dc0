/*
 * When run, queues a ToFrontRunnable with invokeLater, so the main frame is raised only after the
 * events already queued at that point.
 */
package com.zalvevio.framework.editor;

import javax.swing.SwingUtilities;

class ToFrontLaterRunnable
    implements Runnable
{

    ToFrontLaterRunnable(WorkspaceEditor workspaceeditor)
    {
        workspace = workspaceeditor;
    }

    public void run()
    {
        SwingUtilities.invokeLater(new ToFrontRunnable(this));
    }

    final WorkspaceEditor workspace;

}
