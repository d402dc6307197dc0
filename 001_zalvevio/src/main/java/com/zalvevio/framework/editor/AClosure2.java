package com.zalvevio.framework.editor;

import javax.swing.SwingUtilities;

class AClosure2
    implements Runnable
{

    AClosure2(WorkspaceEditor workspaceeditor)
    {
        workspace = workspaceeditor;
    }

    public void run()
    {
        SwingUtilities.invokeLater(new ToFrontRunnable(this));
    }

    final WorkspaceEditor workspace;

}
