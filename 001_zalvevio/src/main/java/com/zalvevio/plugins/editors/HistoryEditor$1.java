package com.zalvevio.plugins.editors;

class HistoryEditor$1 implements Runnable {
    final HistoryEditor this$0;
    
    HistoryEditor$1(final HistoryEditor editor) {
        this$0 = editor;
    }
    
    @Override
    public void run() {
        this$0.scrollPane.getVerticalScrollBar().setValue(0);
    }
}
