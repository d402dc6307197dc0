/*
 * Routes an untyped asynchronous result to subclass hooks: a PersistenceException goes to
 * handleException, and anything else goes to handleResult as a PersistenceElement.
 */
package com.zalvevio.api.base.persistence.model;

import com.zalvevio.api.base.persistence.PersistenceException;

public abstract class PersistenceElementResultHandler implements ResultHandler {
 
  public void callHandler(Object res) {
    if (res instanceof PersistenceException) {
      handleException((PersistenceException) res);
      return;
    }
    
    // A result of any other type fails here with ClassCastException. A null result passes the cast
    // and reaches handleResult as null.
    PersistenceElement element = (PersistenceElement) res;
    handleResult(element);
  }

  /**
   * For methods returning a container, or other iterator
   */
  protected abstract void handleResult(PersistenceElement persElement);

  protected abstract void handleException(PersistenceException ex);
}
