package com.zalvevio.plugins.editors;

class HistoryEditorScrollToTop implements Runnable {
    final HistoryEditor this$0;
    
    HistoryEditorScrollToTop(final HistoryEditor editor) {
        this$0 = editor;
    }
    
    @Override
    public void run() {
        this$0.scrollPane.getVerticalScrollBar().setValue(0);
    }
}
