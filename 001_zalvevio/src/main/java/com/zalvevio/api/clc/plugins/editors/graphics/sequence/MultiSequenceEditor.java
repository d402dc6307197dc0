package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

/**
 * An editor of several sequences shown as rows, which the user can mark (check).
 */
public interface MultiSequenceEditor extends SequenceTypeEditor {

    /**
     * @return true if the row with the given index is marked
     */
    boolean isMarked(int index);

    /**
     * Marks or unmarks the row with the given index.
     */
    void setMarked(int index, boolean marked);

    /**
     * Marks or unmarks all rows.
     */
    void setMarkedAll(boolean marked);

    /**
     * Marks the unmarked rows and unmarks the marked ones.
     */
    void invertMarks();
}
