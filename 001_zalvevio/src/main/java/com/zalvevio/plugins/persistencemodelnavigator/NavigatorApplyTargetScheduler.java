/*
 * Queues a NavigatorApplyTargetTask for the node on the Swing event thread, whatever thread calls
 * run.
 */
package com.zalvevio.plugins.persistencemodelnavigator;

import javax.swing.SwingUtilities;

/*Schedules NavigatorApplyTargetTask on the event thread*/
class NavigatorApplyTargetScheduler implements Runnable {

    final NavigatorNode node;

    NavigatorApplyTargetScheduler(NavigatorNode nn) {
        node = nn;
    }

    @Override
    public void run() {
        SwingUtilities.invokeLater(new NavigatorApplyTargetTask(this));
    }
}
