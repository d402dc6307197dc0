/*
 * Keeps its parent's dispatch but queues both hooks with SwingUtilities.invokeLater. They run
 * later on the Swing event dispatch thread, and callHandler returns before either runs.
 */
package com.zalvevio.api.base.persistence.model;

import com.zalvevio.api.base.persistence.PersistenceException;

import javax.swing.SwingUtilities;

public abstract class PersistenceStructureResultHandlerEventThread extends PersistenceStructureResultHandler {

  @Override
  public void callHandler(Object res) {
    if (res instanceof PersistenceException) {
      // Held in a final local so the anonymous Runnable can capture it.
      final PersistenceException pe = (PersistenceException) res;
      SwingUtilities.invokeLater(new Runnable() {

        @Override
        public void run() {
          PersistenceStructureResultHandlerEventThread.this.handleException(pe);
        }
      });
      // Returning here keeps the exception from also reaching the structure cast below.
      return;
    }
    final PersistenceStructure structure = (PersistenceStructure) res;
    SwingUtilities.invokeLater(new Runnable() {

      public void run() {
        PersistenceStructureResultHandlerEventThread.this.handleResult(structure);
      }
    });
  }
}
