package com.zalvevio.plugins.persistencemodelnavigator;

import javax.swing.SwingUtilities;

/*Schedules BClosure3Task on the event thread*/
class BClosure3 implements Runnable {

    final NavigatorNode node;

    BClosure3(NavigatorNode nn) {
        node = nn;
    }

    @Override
    public void run() {
        SwingUtilities.invokeLater(new BClosure3Task(this));
    }
}
