/*
 * Applies one dirty-state change to the save action: becoming dirty enables it directly, while
 * becoming clean rechecks all objects of the owner's container, so another dirty object keeps it
 * enabled.
 */
package com.zalvevio.plugins.actions;

class SaveActionEnableUpdate implements Runnable {
  final boolean newDirtyValue;
  final SaveActionDirtyListener owner;

  SaveActionEnableUpdate(SaveActionDirtyListener closure, boolean newDirtyValue) {
  super();
  owner = closure;
  this.newDirtyValue = newDirtyValue;
}

@Override
public void run() {
  if (newDirtyValue)
    owner.containerListener.saveAction.setEnabled(true);
  else
    owner.containerListener.saveAction.setEnabled(owner.containerListener.saveAction.hasDirtyObjects(owner.val$container));
}
}
