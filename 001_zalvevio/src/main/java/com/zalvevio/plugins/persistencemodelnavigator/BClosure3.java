package com.zalvevio.plugins.persistencemodelnavigator;

import javax.swing.SwingUtilities;

/*Schedules NavigatorApplyTargetTask on the event thread*/
class BClosure3 implements Runnable {

    final NavigatorNode node;

    BClosure3(NavigatorNode nn) {
        node = nn;
    }

    @Override
    public void run() {
        SwingUtilities.invokeLater(new NavigatorApplyTargetTask(this));
    }
}
