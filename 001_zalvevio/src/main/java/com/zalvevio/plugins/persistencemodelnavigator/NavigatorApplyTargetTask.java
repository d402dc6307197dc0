package com.zalvevio.plugins.persistencemodelnavigator;

/*Applies the node's dialog target; run on the event thread*/
class NavigatorApplyTargetTask implements Runnable {

    final BClosure3 parent;

    NavigatorApplyTargetTask(BClosure3 class1) {
        parent = class1;
    }

    @Override
    public void run() {
        parent.node.applyTarget(parent.node.dialogTarget);
    }
}
