/*
 * Holds the details of a structure insert and, when run, moves the row updates onto the Swing
 * event dispatch thread by queuing an InsertedUpdate with SwingUtilities.invokeLater.
 * InsertedUpdate later reads the listener's table, the anchor structure and the inserted array
 * from these fields.
 */
package com.zalvevio.persistence.editors;

import com.zalvevio.api.base.persistence.model.PersistenceStructure;

import javax.swing.SwingUtilities;

class InsertedTask implements Runnable {
   /**
    * Structure the new rows go in front of; it may be null.
    */
   final PersistenceStructure beforeStructure;
   final PersistenceStructure[] insertedStructures;
   final FolderContentListener listener;

   InsertedTask(FolderContentListener listener, PersistenceStructure beforeStructure, PersistenceStructure[] insertedStructures) {
      this.listener = listener;
      this.beforeStructure = beforeStructure;
      this.insertedStructures = insertedStructures;
   }

   @Override
   public void run() {
      // Only queues the update, so the row change happens later on the event dispatch thread, not
      // on the thread running this task.
      SwingUtilities.invokeLater(new InsertedUpdate(this));
   }
}
