package com.zalvevio.api.free.datatypes;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

/**
 * An edit that can check, before it is undone or redone, that the permission
 * controllers of the edited object allow it.
 */
public interface PermissionCheckableUndoableEdit extends UndoableEdit {

    /**
     * @throws CannotUndoException if undoing the edit is denied.
     */
    public void checkUndoAllowed() throws CannotUndoException;

    /**
     * @throws CannotRedoException if redoing the edit is denied.
     */
    public void checkRedoAllowed() throws CannotRedoException;

}
