package com.zalvevio.plugins.editors.graphics.sequencecluster;

/**
 * Is told which rows of a cluster list table are selected whenever the selection changes.
 */
interface RowSelectionListener {

    /**
     * @param rows the selected rows, in model indices; empty when nothing is selected
     */
    void onSelectionChanged(int[] rows);
}
