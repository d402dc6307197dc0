package com.zalvevio.api.free.datatypes;

import javax.swing.undo.UndoableEdit;

/**
 * An edit that remembers the dirty flag its object had before the edit, so
 * that undoing it can restore that flag.
 */
public interface OldDirtySettableEdit extends UndoableEdit {

    /**
     * Sets the dirty flag that the object had before this edit.
     */
    public void setOldDirty(boolean oldDirty);

}
