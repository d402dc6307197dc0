/*
 * Swing action that SaveChangesDialog binds to the Escape key; it only disposes the dialog and
 * calls neither confirmPressed nor cancelPressed, so no save runs and answer[0] is not written.
 */
package com.zalvevio.framework.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EscapeAction extends AbstractAction
{

    EscapeAction(SaveChangesDialog savedialog)
    {
        dialog = savedialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        dialog.dispose();
    }

    final SaveChangesDialog dialog;
    private static final long serialVersionUID = 5074232537810843906L;
}
