/*
 * Forwards each undoable edit event it receives to the workbench manager's shared undo manager, so
 * the edit becomes available for later undo.
 */
package com.zalvevio.framework.general;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoableEdit;

class UndoEditListener
        implements UndoableEditListener
{

    @Override
    public void undoableEditHappened(UndoableEditEvent undoableeditevent)
    {
        UndoableEdit undoableedit = undoableeditevent.getEdit();
        // Edits are added in the order their events arrive.
        workbenchManager.undoManager.addEdit(undoableedit);
    }

    final WorkbenchManagerImpl workbenchManager;

    UndoEditListener(WorkbenchManagerImpl workbenchmanagerimpl)
    {
        workbenchManager = workbenchmanagerimpl;
    }
}
