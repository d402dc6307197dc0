/*
 * Runnable that shows an informational exception's message in a message frame titled with the
 * action name.
 */
package com.zalvevio.api.free.algorithms.framework;

/**
 *	Posts the message of an informational algorithm exception
 */
class CalcProcessMessagePoster implements Runnable {
    final AlgorithmException exception;
    final CalcProcessCalculation calculation;
    
    CalcProcessMessagePoster(final CalcProcessCalculation calculation, final AlgorithmException exception) {
        this.calculation = calculation;
        this.exception = exception;
    }
    
    @Override
    public void run() {
        // One layout argument follows the main frame's height: a height of 900 gives 680.
        final int mainFrameHeight = this.calculation.process.action.manager.getMainFrame().getHeight();
        this.calculation.process.action.manager.getMainFrame().postMessageFrame(this.calculation.process.action.getName(), this.exception.getMessage(), 30, mainFrameHeight - 220, 320, 150);
    }
}
