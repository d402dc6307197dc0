package com.zalvevio.framework.workspace;

class JClosure7 implements Runnable {

    final CalculationWorkspaceView view;

    JClosure7(CalculationWorkspaceView view) {
        this.view = view;
    }

    @Override
    public void run() {
    }
}
