/*
 * Swing action that, when fired, calls selectItem with null on the workflow editor's panel, using
 * the editor given at construction.
 */
package com.zalvevio.plugins.workflow.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ClearSelectionAction extends AbstractAction
{
    final WorkflowEditor editor;
    
    ClearSelectionAction( WorkflowEditor _editor )
    {
        editor = _editor;
    }
    
    public void actionPerformed( ActionEvent e )
    {
        editor.editorPanel.selectItem( null );
    }
}
