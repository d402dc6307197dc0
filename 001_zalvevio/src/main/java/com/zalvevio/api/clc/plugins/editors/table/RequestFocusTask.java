/*
 * Gives keyboard focus back to the search field after a delayed search has run;
 * SearchTimerListener queues it with SwingUtilities.invokeLater.
 */
package com.zalvevio.api.clc.plugins.editors.table;

class RequestFocusTask implements Runnable {
    final SearchTimerListener timerListener;

    RequestFocusTask(final SearchTimerListener timerListener) {
        this.timerListener = timerListener;
    }
    
    @Override
    public void run() {
        this.timerListener.documentListener.owner.requestFocus();
    }
}
