/*
 * Listens for persistence changes and keeps a FolderTableModel in step with them. Content changes
 * cause a full reload, unless a reload is already pending and FolderEditor.guardFlag is clear.
 * Inserts and removals are wrapped in InsertedTask or RemovedTask and passed to the table when it
 * is not busy or the guard flag is set; otherwise the table just reloads.
 */
package com.zalvevio.persistence.editors;

import com.zalvevio.api.base.persistence.model.PersistenceListener;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;

class FolderContentListener implements PersistenceListener {
   final FolderTableModel table;

   FolderContentListener(FolderTableModel table) {
      this.table = table;
   }

   public void contentChanged() {
      // Skips a repeat reload while one is already pending, unless the guard flag is set.
      if(!FolderEditor.guardFlag && this.table.pendingReload) {
         return;
      }
      this.table.reload();
   }

   public void metaDataChanged() {
   }

   public void dirtyChanged(boolean isDirty) {
   }

   public void structuresInserted(PersistenceStructure[] insertedStructures, PersistenceStructure beforeStructure) {
      // When the table is busy, it reloads in full instead of applying the insert as a row-level
      // change.
      if(FolderEditor.guardFlag || !this.table.isBusy()) {
         FolderTableModel.access$1700(this.table, new InsertedTask(this, beforeStructure, insertedStructures));
      } else {
         this.table.reload();
      }

   }

   public void structuresRemoved(PersistenceStructure[] removedStructures) {
      // Uses the same busy test as for inserts. A busy table reloads in full rather than running a
      // RemovedTask.
      if(FolderEditor.guardFlag || !this.table.isBusy()) {
         FolderTableModel.access$1700(this.table, new RemovedTask(this, removedStructures));
      } else {
         this.table.reload();
      }

   }
}
