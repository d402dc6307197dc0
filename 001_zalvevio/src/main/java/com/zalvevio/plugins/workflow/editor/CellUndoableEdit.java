package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcUndoableEdit;
import com.mxgraph.model.mxICell;

import java.util.Collection;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * Undo action that removes or recreates a cell.
 */
final class CellUndoableEdit extends ClcUndoableEdit {



    private final WorkflowEditorModel model;
    private final Collection<Object> cells;
    private mxICell cell;
    private boolean removeOnUndo;

    /**
     * Create a new CellUndoableEdit instance
     *
     * @param model the model that removes and recreates the cell
     * @param undoSupport the object that holds the open edit
     * @param cells the cells used to recreate the cell
     * @param cell the cell to act on
     * @param removeOnUndo whether undo removes the cell
     */
    CellUndoableEdit(WorkflowEditorModel model,
            ClcObject undoSupport, Collection<Object> cells, mxICell cell, boolean removeOnUndo) {

        super(undoSupport);

        this.model = model;
        this.cells = cells;
        this.cell = cell;
        this.removeOnUndo = removeOnUndo;
    }

    protected void performUndo() throws CannotUndoException {
        try {
            if (WorkflowGraphHighlighter.debugMode == 0 && removeOnUndo) {
                model.removeCell(cell);
            } else {
                cell = model.replaceCell(cells, String.valueOf(cell.getValue()));
            }
        } catch (CannotUndoException ex) {
            throw ex;
        }
    }

    protected void performRedo() throws CannotRedoException {
        try {
            if (WorkflowGraphHighlighter.debugMode == 0 && removeOnUndo) {
                cell = model.replaceCell(cells, String.valueOf(cell.getValue()));
            } else {
                model.removeCell(cell);
            }


        } catch (CannotRedoException ex) {
            throw ex;
        }
    }
}
