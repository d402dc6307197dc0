/*
 * Debounces edits in a search field. Every document change starts a one-shot Swing timer and
 * counts it as pending. SearchTimerListener then runs the search only for the timer that fires
 * while it is the last one outstanding.
 */
package com.zalvevio.api.clc.plugins.editors.table;

import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class SearchDocumentListener implements DocumentListener {
    /**
     * The number of pending timers: it is incremented here for each edit and decremented by every
     * timer firing, whether or not a search ran.
     */
    int counter;
    final int delay;
    final SearchTableTextField.SearchStrategy strategy;
    final SearchTableTextField owner;

    SearchDocumentListener(final SearchTableTextField owner, final int delay, final SearchTableTextField.SearchStrategy strategy) {
        this.owner = owner;
        this.delay = delay;
        this.strategy = strategy;
        this.counter = 0;
    }
    
    protected void performFiltering() {
        final Timer timer = new Timer(this.delay, new SearchTimerListener(this));
        // One-shot, so each edit produces exactly one firing and exactly one decrement.
        timer.setRepeats(false);
        ++this.counter;
        timer.start();
    }
    
    @Override
    public void changedUpdate(final DocumentEvent e) {
        this.performFiltering();
    }
    
    @Override
    public void insertUpdate(final DocumentEvent e) {
        this.performFiltering();
    }
    
    @Override
    public void removeUpdate(final DocumentEvent e) {
        this.performFiltering();
    }
}
