/*
 * Runnable that fires single-row update events for the indexes of the given array, in array order.
 * An empty array fires none.
 */
package com.zalvevio.persistence.editors;

class RowsUpdatedNotifier implements Runnable {
    final int[] rowIndexes;
    final FolderTableModel model;

    RowsUpdatedNotifier(FolderTableModel model, int[] rowIndexes) {
        this.model = model;
        this.rowIndexes = rowIndexes;
    }

    @Override
    public void run() {
        boolean flag = FolderEditor.guardFlag;
        int i = 0;
        while (i < this.rowIndexes.length) {
            this.model.fireTableRowsUpdated(this.rowIndexes[i], this.rowIndexes[i]);
            i++;
            if (flag) {
                break;
            }
        }
    }
}
