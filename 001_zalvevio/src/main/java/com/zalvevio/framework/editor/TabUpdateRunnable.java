/*
 * Refreshes the icon, title and tooltip of the tab that shows the listener's editor; the index is
 * looked up when the runnable runs, not when it was queued.
 */
package com.zalvevio.framework.editor;

class TabUpdateRunnable implements Runnable
{

    TabUpdateRunnable(TabObjectListener editorobjectlistener)
    {
        listener = editorobjectlistener;
    }

    public void run()
    {
        int i = listener.workspace.getTabIndexForEditor(listener.editor);
        int j = i;
        int k = listener.workspace.tabbedPane.getTabCount();
        // Outside legacy mode the update is skipped when the index is not below the tab count, or
        // when it equals -1.
        if(!WorkspaceEditor.legacyMode)
        {
            if(j >= k)
                return;
            j = i;
            k = -1;
        }
        if(j != k)
        {
            listener.workspace.tabbedPane.setIconAt(i, WorkspaceEditor.access$2000(listener.workspace, listener.editor));
            listener.workspace.tabbedPane.setTitleAt(i, listener.workspace.getTabTitle(listener.editor));
            listener.workspace.tabbedPane.setToolTipTextAt(i, listener.editor.getTabToolTip());
        }
    }

    final TabObjectListener listener;
}
