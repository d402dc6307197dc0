package com.zalvevio.plugins.workflow.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class WorkflowEditorClosure2 extends AbstractAction
{
    final WorkflowEditor editor;
    
    WorkflowEditorClosure2( WorkflowEditor _editor )
    {
        editor = _editor;
    }
    
    public void actionPerformed( ActionEvent e )
    {
        editor.editorPanel.selectItem( (Object) null );
    }
}
