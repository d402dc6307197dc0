package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcUndoableEdit;
import com.mxgraph.model.mxICell;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * Undo action for a change of a cell's value.
 */
final class CellValueUndoableEdit extends ClcUndoableEdit {

    private Object value;
    private mxICell cell;

    /**
     * Create a new CellValueUndoableEdit instance
     *
     * @param undoSupport the object that holds the open edit
     * @param cell the cell to change.
     * @param o the value to set on undo.
     */
    CellValueUndoableEdit(ClcObject undoSupport, mxICell cell,
            Object o) {
        super(undoSupport);
        this.cell = cell;
        this.value = o;
    }

    protected void performUndo() throws CannotUndoException {
        swapValue();
    }

    private void swapValue() {
        Object newValue = cell.getValue();
        cell.setValue(value);
        value = newValue;
    }

    protected void performRedo() throws CannotRedoException {
        swapValue();
    }
}
