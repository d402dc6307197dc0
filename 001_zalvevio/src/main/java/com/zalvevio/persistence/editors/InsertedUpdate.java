/*
 * Runs on the Swing event thread and inserts the rows for newly added structures into the
 * listener's table, one row at a time, at consecutive positions.
 */
package com.zalvevio.persistence.editors;

class InsertedUpdate implements Runnable {
   final InsertedTask task;

   InsertedUpdate(InsertedTask task) {
      this.task = task;
   }

   @Override
   public void run() {
      boolean guard = FolderEditor.guardFlag;
      int beforeIndex = -1;
      if(guard || this.task.beforeStructure != null) {
         // access$1600 gives the row position of beforeStructure, where a negative value means it
         // was not found.
         beforeIndex = FolderTableModel.access$1600(this.task.listener.table, this.task.beforeStructure);
      }

      int index = beforeIndex;
      if(!guard) {
         // Without a known position, new rows are appended at the end
         if(index < 0) {
            beforeIndex = this.task.listener.table.rows.size();
         }
         // Starts from the first inserted structure. With beforeIndex 3 and two structures, the
         // rows go in at 3 and 4 in their original order.
         index = 0;
      }

      while(index < this.task.insertedStructures.length) {
         this.task.listener.table.insertRow(this.task.insertedStructures[index], beforeIndex + index);
         index++;
         // While FolderEditor.guardFlag is set, the loop makes at most one pass.
         if(guard) {
            break;
         }
      }

   }
}
