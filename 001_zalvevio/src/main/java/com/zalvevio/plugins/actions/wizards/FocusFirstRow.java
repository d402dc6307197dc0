/*
 * Deferred task that puts keyboard focus into the first row's value editor; it throws when the
 * wizard has no rows.
 */
package com.zalvevio.plugins.actions.wizards;

class FocusFirstRow implements Runnable {
    final SearchWizard wizard;

    FocusFirstRow(SearchWizard searchWizard) {
        this.wizard = searchWizard;
    }

    public void run() {
        SearchWizard.SearchRow firstRow = (SearchWizard.SearchRow) this.wizard.rows.get(0);
        firstRow.getValueEditor().getComponent().requestFocusInWindow();
    }
}
