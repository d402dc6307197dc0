/*
 * Routes an untyped asynchronous result to subclass hooks: a PersistenceException goes to
 * handleException, and anything else goes to handleResult as a PersistenceContainer.
 */
package com.zalvevio.api.base.persistence.model;

import com.zalvevio.api.base.persistence.PersistenceException;

public abstract class PersistenceContainerResultHandler implements ResultHandler {

  public void callHandler(Object res) {
    if (res instanceof PersistenceException) {
      handleException((PersistenceException) res);
      return;
    }
    // A result of any other type fails here with ClassCastException. A null result passes the cast
    // and reaches handleResult as null.
    PersistenceContainer container = (PersistenceContainer) res;
    handleResult(container);
  }

  /**
   * For methods returning a container, or other iterator
   */
  protected abstract void handleResult(PersistenceContainer container);

  protected abstract void handleException(PersistenceException ex);
}
