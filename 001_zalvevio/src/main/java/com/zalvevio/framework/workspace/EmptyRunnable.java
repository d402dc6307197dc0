/*
 * Runnable bound to a CalculationWorkspaceView; running it performs no action.
 */
package com.zalvevio.framework.workspace;

class EmptyRunnable implements Runnable {

    final CalculationWorkspaceView view;

    EmptyRunnable(CalculationWorkspaceView view) {
        this.view = view;
    }

    @Override
    public void run() {
    }
}
