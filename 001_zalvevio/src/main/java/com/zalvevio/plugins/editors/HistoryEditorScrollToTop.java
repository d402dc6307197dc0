/*
 * A Runnable that sets the history editor's vertical scroll bar to 0, scrolling its view to the
 * top.
 */
package com.zalvevio.plugins.editors;

class HistoryEditorScrollToTop implements Runnable {
    final HistoryEditor editor;
    
    HistoryEditorScrollToTop(final HistoryEditor editor) {
        this.editor = editor;
    }
    
    @Override
    public void run() {
        editor.scrollPane.getVerticalScrollBar().setValue(0);
    }
}
