/*
 * Watches an editor's object and refreshes the editor's tab when its fields or dirty flag change.
 * Each notification queues a TabUpdateRunnable with invokeLater, so the tab's icon, title and
 * tooltip are updated on the event thread.
 */
package com.zalvevio.framework.editor;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectListenerAdapter;
import com.zalvevio.api.free.editors.framework.Editor;

import javax.swing.SwingUtilities;

class TabObjectListener extends ClcObjectListenerAdapter
{

    TabObjectListener(WorkspaceEditor workspaceeditor, Editor editor1)
    {
        workspace = workspaceeditor;
        editor = editor1;
    }

    public void fieldsChanged(ClcObject clcobject, boolean flag)
    {
        super.fieldsChanged(clcobject, flag);
        scheduleTabUpdate();
    }

    public void dirtyChanged(ClcObject clcobject, boolean flag)
    {
        scheduleTabUpdate();
    }

    void scheduleTabUpdate()
    {
        SwingUtilities.invokeLater(new TabUpdateRunnable(this));
    }

    final Editor editor;
    final WorkspaceEditor workspace;
}
