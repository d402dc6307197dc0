/*
 * Action listener that, on each event, asks the editor context of the handler's editor to refresh.
 */
package com.zalvevio.plugins.workflow.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WorkflowRefreshListener implements ActionListener
{
    final WorkflowEditor.WorkflowActionHandler handler;
    
    WorkflowRefreshListener(final WorkflowEditor.WorkflowActionHandler _handler)
    {
        handler = _handler;
    }
    
    public void actionPerformed(final ActionEvent e)
    {
        handler.editor.editorContext.refresh();
    }
}
