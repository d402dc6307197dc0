/*
 * Wraps one endEventBlock call on the stored object as a Runnable. The stored container is kept
 * but not read by run.
 */
package com.zalvevio.api.base.persistence.model;

import com.zalvevio.api.free.datatypes.ClcObject;

class EndEventBlockRunnable implements Runnable {
  final AbstractPersistenceContainer container;
  final ClcObject object;

  EndEventBlockRunnable(AbstractPersistenceContainer container, ClcObject object) {
    this.container = container;
    this.object = object;
  }

  public void run() {
    this.object.endEventBlock();
    return;
  }
}
