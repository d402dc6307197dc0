package com.zalvevio.plugins.persistencemodelnavigator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*Anonymous class to close dialog*/
class BClosure2 implements ActionListener {

    final NavigatorNode node;

    BClosure2(NavigatorNode nn) {
        node = nn;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        node.dialog.getProgressDialog().setVisible(false);
    }
}
