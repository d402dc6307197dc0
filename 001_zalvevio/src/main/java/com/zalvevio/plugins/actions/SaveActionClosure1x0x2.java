package com.zalvevio.plugins.actions;

class SaveActionClosure1x0x2 implements Runnable {
  final boolean newDirtyValue;
  final SaveActionDirtyListener owner;

  SaveActionClosure1x0x2(SaveActionDirtyListener closure, boolean newDirtyValue) {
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
