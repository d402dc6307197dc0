package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.base.math.permutation.Permutation;
import com.zalvevio.api.base.math.permutation.PermutationTools;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * AbstractObjectMovableTableModel is an extension of AbstractTableModel that
 * enables sorting of your model, if you sort an object list. 
 */

public abstract class AbstractObjectMovableTableModel<R> extends AbstractTableModel implements ObjectMoveableTableModel {
    private final static long serialVersionUID = -2804711880467040574l;

    /* A list of rows in the table */
    protected final List<R> rows;

    /* The original indices of the rows in the data model */
    private final int[] originalIndices;

    /* Model of selected rows */
    private final ListSelectionModel selectionModel = new DefaultListSelectionModel();

    /**
     * Initiate the AbstractObjectMovableTableModel to contain the supplied rows
     * in the original order. The supplied list is copied. 
     * @param rows The rows to add to the model. Not null.
     */
    public AbstractObjectMovableTableModel(final List<R> rows) {
        this.rows = new ArrayList<R>(rows);
        this.originalIndices = new int[rows.size()];
        for (int i = 0; i < originalIndices.length; i++) {
            this.originalIndices[i] = i;
        }
        this.selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    @Override	
    public ListSelectionModel getRowSelectionModel() {
        return this.selectionModel;
    }	

    @Override
    public Permutation getPermutation() {
        final int[] perm = new int[this.originalIndices.length];
        for (int i = 0; i < perm.length; i++) {
            perm[this.originalIndices[i]] = i;
        }
        return PermutationTools.getPermutation(perm, perm.length);
    }

    @Override
    public void setPermutation(final Permutation p) {
        p.permute(this.rows);
        p.permute(this.originalIndices);
        fireTableDataChanged();
    }

    @Override
    public int getRowCount() {
        return this.rows.size();
    }

    /**
     * Moves the selected elements one position down. It is assumed, that only
     * a single element can be selected at the same time. 
     */
    @Override
    public final void moveSelectedDown() {
        final int index = this.selectionModel.getMinSelectionIndex();
        if (index >= 0 & index < this.rows.size() - 1) {
            final R obj = this.rows.set(index + 1, this.rows.get(index));
            this.rows.set(index, obj);
            fireTableRowsUpdated(index, index + 1);
            this.selectionModel.setSelectionInterval(index + 1, index + 1);
            final int OI = this.originalIndices[index];
            this.originalIndices[index] = this.originalIndices[index + 1];
            this.originalIndices[index + 1] = OI;
        }
    }

    /**
     * Moves the selected elements one position up. It is assumed, that only
     * a single element can be selected at the same time. 
     */
    @Override
    public final void moveSelectedUp() {
        final int index = this.selectionModel.getMinSelectionIndex();
        if (index > 0 & index < this.rows.size()) {
            final R obj = this.rows.set(index - 1, this.rows.get(index));
            this.rows.set(index, obj);
            fireTableRowsUpdated(index - 1, index);
            this.selectionModel.setSelectionInterval(index - 1, index - 1);
            final int OI = this.originalIndices[index];
            this.originalIndices[index] = this.originalIndices[index - 1];
            this.originalIndices[index - 1] = OI;	
        }
    }
}
