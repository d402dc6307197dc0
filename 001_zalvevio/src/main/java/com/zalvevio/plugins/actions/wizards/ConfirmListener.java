/*
 * Button handler that passes each click to the wizard's confirm step, which validates the rows and
 * then refreshes the model's editor.
 */
package com.zalvevio.plugins.actions.wizards;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmListener implements ActionListener {
    final SearchWizard wizard;

    ConfirmListener(SearchWizard searchWizard) {
        this.wizard = searchWizard;
    }

    public void actionPerformed(ActionEvent e) {
        this.wizard.confirm();
    }
}
