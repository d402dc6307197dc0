/*
 * Splits an untyped result into two typed hooks: a PersistenceException goes to handleException,
 * and anything else goes to handleResult as an Iterator.
 */
package com.zalvevio.api.base.persistence.model;

import com.zalvevio.api.base.persistence.PersistenceException;

import java.util.Iterator;

public abstract class IteratorResultHandler implements ResultHandler {

  public void callHandler(Object res) {
    if (res instanceof PersistenceException) {
      handleException((PersistenceException) res);
      return;
    }
    
    // Any other non-exception result fails this cast with ClassCastException. The element type is
    // not checked.
    Iterator container = (Iterator) res;
    handleResult(container);
  }

  /**
   * For methods returning a container, or other iterator
   */
  protected abstract void handleResult(Iterator<PersistenceStructure> containerIterator);

  protected abstract void handleException(PersistenceException ex);
}
