package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.base.math.permutation.Permutation;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/**
 * A table model which can be used together with ObjectMoveableComponent
 * to move table rows up and down.
 * <br>
 * The model should use the row selection model in the list/table it uses.
 * <br>
 * When the user presses up/down buttons of the ObjectMoveableComponent, 
 * the moveSelectedUp or moveSelectedDown methods should be invoked, and permute 
 * the table.
 */
public interface ObjectMoveableTableModel extends TableModel, ObjectMoveable {
    /**
     * @return the row selection model used in this TableModel
     */
    public ListSelectionModel getRowSelectionModel();
    
    /**
     * @return the permutation 
     */
    public Permutation getPermutation();

    /**
     * Sets the permutation to the permutation passed as parameter.
     */
    public void setPermutation(Permutation p);
}
