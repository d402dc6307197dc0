package com.zalvevio.plugins.actions;

class SaveActionClosure1x0x2 implements Runnable {
  final boolean newDirtyValue;
  final SaveActionClosure1x0 owner;

  SaveActionClosure1x0x2(SaveActionClosure1x0 closure, boolean newDirtyValue) {
  super();
  owner = closure;
  this.newDirtyValue = newDirtyValue;
}

@Override
public void run() {
  if (newDirtyValue)
    owner.this$1.saveAction.setEnabled(true);
  else
    owner.this$1.saveAction.setEnabled(owner.this$1.saveAction.hasDirtyObjects(owner.val$container));
}
}
