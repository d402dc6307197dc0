/*
 * When Enter is pressed in the component this listens to, the search editor's page controller is
 * reset to page 0. The runner given at construction is stored with the editor.
 */
package com.zalvevio.plugins.editors;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SearchEditorEnterKeyListener extends KeyAdapter {
    
    final SearchEditor editor;
    final SearchEditor.SearchAttributeRunner runner;
    
    @Override
    public void keyPressed(KeyEvent event) {
        super.keyPressed(event);
        // Only a key character of '\n' goes on; every other key stops after the adapter's own
        // handling.
        if (event.getKeyChar() != '\n') return;
        editor.pageController.setPage(0);
    }
    
    SearchEditorEnterKeyListener(SearchEditor.SearchAttributeRunner runner, SearchEditor editor) {
        super();
        this.runner = runner;
        this.editor = editor;
    }
}
