/*
 * Renames the single selected workflow element. The workspace selection is treated as a graph cell
 * and mapped to its editable element, a unique name is asked for, and the editor context applies
 * the new name.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;
import com.mxgraph.model.mxICell;

import java.awt.event.ActionEvent;
import java.util.Collection;

import javax.swing.AbstractAction;

class RenameElementAction extends AbstractAction
{
    final WorkflowEditor editor;
    
    RenameElementAction( final WorkflowEditor _editor )
    {
        editor = _editor;
    }
    
    public void actionPerformed( ActionEvent e )
    {
        final Collection allE = editor.workspaceView.getSelection();
        // Zero selected items, or more than one, does nothing.
        if ( allE.size() != 1 )
        {
            return;
        }
        final Object mc = allE.iterator().next();
        final mxICell mcc = (mxICell)mc;
        final EditableWorkflowElement ee = WorkflowEditorTools.elementOf( editor.workflow, mcc );
        // A cell with no matching element is ignored.
        if ( ee != null )
        {
            final String ans = WorkflowEditorTools.askUniqueName( editor.workflow, editor.view, ee.getElementName(), ee );
            // A null answer leaves the name unchanged.
            if ( ans != null )
            {
                editor.editorContext.renameElement( ee, ans );
            }
        }
    }
}
