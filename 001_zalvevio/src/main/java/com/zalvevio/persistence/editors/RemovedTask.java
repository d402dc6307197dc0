/*
 * Removes the rows for deleted structures from the listener's table by calling access$1800 once
 * for each structure, in array order. It runs directly on the calling thread, unlike inserts,
 * which are sent on through invokeLater.
 */
package com.zalvevio.persistence.editors;

import com.zalvevio.api.base.persistence.model.PersistenceStructure;

class RemovedTask implements Runnable {
   final PersistenceStructure[] removedStructures;
   final FolderContentListener listener;

   RemovedTask(FolderContentListener listener, PersistenceStructure[] removedStructures) {
      this.listener = listener;
      this.removedStructures = removedStructures;
   }

   @Override
   public void run() {
      boolean guard = FolderEditor.guardFlag;
      int index = 0;
      while(index < this.removedStructures.length) {
         FolderTableModel.access$1800(this.listener.table, this.removedStructures[index]);
         index++;
         // When FolderEditor.guardFlag is set, only the first structure is handled.
         if(guard) {
            break;
         }
      }

   }
}
