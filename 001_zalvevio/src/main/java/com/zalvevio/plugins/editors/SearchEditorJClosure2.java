package com.zalvevio.plugins.editors;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SearchEditorJClosure2 extends KeyAdapter {
    
    final SearchEditor editor;
    final SearchEditor.SearchAttributeRunner runner;
    
    @Override
    public void keyPressed(KeyEvent event) {
        super.keyPressed(event);
        if (event.getKeyChar() != '\n') return;
        editor.pageController.setPage(0);
    }
    
    SearchEditorJClosure2(SearchEditor.SearchAttributeRunner runner, SearchEditor editor) {
        super();
        this.runner = runner;
        this.editor = editor;
    }
}
