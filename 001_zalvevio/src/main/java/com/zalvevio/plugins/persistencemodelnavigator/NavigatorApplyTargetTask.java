package com.zalvevio.plugins.persistencemodelnavigator;

/*Applies the node's dialog target; run on the event thread*/
class NavigatorApplyTargetTask implements Runnable {

    final NavigatorApplyTargetScheduler parent;

    NavigatorApplyTargetTask(NavigatorApplyTargetScheduler class1) {
        parent = class1;
    }

    @Override
    public void run() {
        // dialogTarget is read when the task runs, not when it was scheduled.
        parent.node.applyTarget(parent.node.dialogTarget);
    }
}
