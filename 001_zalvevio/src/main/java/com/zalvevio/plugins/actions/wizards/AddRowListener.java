/*
 * Button handler that asks its wizard to append one more search row, which always starts on the
 * query field.
 */
package com.zalvevio.plugins.actions.wizards;

import com.zalvevio.api.clc.search.SearchField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddRowListener implements ActionListener {
    final SearchWizard wizard;

    AddRowListener(SearchWizard searchWizard) {
        this.wizard = searchWizard;
    }

    public void actionPerformed(ActionEvent e) {
        this.wizard.addRow(SearchField.QUERY);
    }
}
