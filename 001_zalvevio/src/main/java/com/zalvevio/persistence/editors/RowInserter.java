/*
 * Inserts one row into a FolderTableModel's rows at a fixed index, then tells the table listeners
 * that a single row was added at that index.
 */
package com.zalvevio.persistence.editors;

class RowInserter implements Runnable {
   final int index;
   final FolderTableModel.Row row;
   final FolderTableModel model;

   RowInserter(FolderTableModel model, int index, FolderTableModel.Row row) {
      this.model = model;
      this.index = index;
      this.row = row;
   }

   @Override
   public void run() {
      this.model.rows.add(this.index, this.row);
      // Reports the range index to index, so listeners see exactly one new row.
      this.model.fireTableRowsInserted(this.index, this.index);
   }
}
