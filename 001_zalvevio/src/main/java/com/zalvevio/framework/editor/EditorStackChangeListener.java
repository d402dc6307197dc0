/*
 * On each change event, moves the workspace's current editor to the top of its editor stack, so
 * the stack keeps the editors in most-recently-selected order.
 */
package com.zalvevio.framework.editor;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class EditorStackChangeListener implements ChangeListener
{

    EditorStackChangeListener(WorkspaceEditor workspaceeditor)
    {
        workspace = workspaceeditor;
    }

    public void stateChanged(ChangeEvent changeevent)
    {
        boolean flag = WorkspaceEditor.legacyMode;
        // Outside legacy mode the event is ignored when there is no current editor, when the
        // workspace is closing or when the editor is already cleaned up; otherwise the editor's
        // earlier entry is removed before the push, so it appears once. In legacy mode the editor
        // is pushed without that removal.
        if(!flag)
        {
            if(workspace.getCurrentEditor() == null)
                return;
            if(workspace.closing)
                return;
            if(workspace.getCurrentEditor().isCleanedUp())
                return;
            workspace.editorStack.removeElement(workspace.getCurrentEditor());
        }
        workspace.editorStack.push(workspace.getCurrentEditor());
    }

    final WorkspaceEditor workspace;
}
