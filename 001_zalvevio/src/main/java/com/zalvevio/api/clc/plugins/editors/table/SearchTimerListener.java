/*
 * Runs when a search timer fires. If no newer edit is pending, it searches with the strategy on
 * the field's current text, then queues a request to give focus back to the field.
 */
package com.zalvevio.api.clc.plugins.editors.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class SearchTimerListener implements ActionListener {
    final SearchDocumentListener documentListener;

    SearchTimerListener(final SearchDocumentListener documentListener) {
        this.documentListener = documentListener;
    }
    
    @Override
    public void actionPerformed(final ActionEvent e) {
        // Only the last pending timer runs the search
        if (!GeneralTableEditor.flowFlag && this.documentListener.counter == 1) {
            this.documentListener.strategy.search(this.documentListener.owner.getText());
            SwingUtilities.invokeLater(new RequestFocusTask(this));
        }
        final SearchDocumentListener closure = this.documentListener;
        // The decrement runs on every firing. For example, three quick edits raise counter to 3;
        // the firings see 3, 2 and 1, and only the third one searches.
        --closure.counter;
    }
}
