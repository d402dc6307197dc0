package com.zalvevio.plugins.workflow.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class WorkflowEditorClosure4 extends AbstractAction
{
    final WorkflowEditor editor;

    WorkflowEditorClosure4( final WorkflowEditor _editor )
    {
        editor = _editor;
    }

    public void actionPerformed( final ActionEvent e )
    {
        editor.editorPanel.refresh();
    }
}
