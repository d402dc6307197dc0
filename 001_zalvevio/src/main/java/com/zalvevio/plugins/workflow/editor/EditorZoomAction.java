/*
 * Swing action that, when fired, only asks the workflow editor's panel to refresh; it sets no zoom
 * value itself.
 */
package com.zalvevio.plugins.workflow.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EditorZoomAction extends AbstractAction
{
    final WorkflowEditor editor;

    EditorZoomAction( final WorkflowEditor _editor )
    {
        editor = _editor;
    }

    public void actionPerformed( final ActionEvent e )
    {
        editor.editorPanel.refresh();
    }
}
