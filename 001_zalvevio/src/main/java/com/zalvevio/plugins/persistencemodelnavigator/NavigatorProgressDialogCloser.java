/*
 * Hides the progress dialog of the node's navigator dialog when its action fires, without changing
 * the node's loading state.
 */
package com.zalvevio.plugins.persistencemodelnavigator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*Anonymous class to close dialog*/
class NavigatorProgressDialogCloser implements ActionListener {

    final NavigatorNode node;

    NavigatorProgressDialogCloser(NavigatorNode nn) {
        node = nn;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        node.dialog.getProgressDialog().setVisible(false);
    }
}
