/*
 * Action listener that disposes the dialog it was built with when fired; the workspace reference
 * is stored, but the action itself reads only the dialog.
 */
package com.zalvevio.framework.editor;

import com.zalvevio.api.free.gui.dialog.ClcDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogCloseListener implements ActionListener
{

    DialogCloseListener(WorkspaceEditor workspaceeditor, ClcDialog clcdialog)
    {
        workspace = workspaceeditor;
        dialog = clcdialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        dialog.dispose();
    }

    final ClcDialog dialog;
    final WorkspaceEditor workspace;
}
