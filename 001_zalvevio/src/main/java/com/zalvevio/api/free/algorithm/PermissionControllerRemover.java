/*
 * Runnable that removes the given algo from the top-level object's permission controllers. The
 * algo is cast to PermissionController, so it must implement that interface, or run throws
 * ClassCastException.
 */
package com.zalvevio.api.free.algorithm;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionController;

class PermissionControllerRemover implements Runnable {

    public void run() {
        topLevelObject.removePermissionController((PermissionController) algo);
    }

    final ClcObject topLevelObject;
    final Algo algo;
    final AlgoAction action;

    PermissionControllerRemover(AlgoAction owner, ClcObject clcObject, Algo algorithm) {
        super();
        action = owner;
        topLevelObject = clcObject;
        algo = algorithm;
    }
}
