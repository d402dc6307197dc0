/*
 * Reacts to a choice in the search editor's attribute combo box. Unless the editor's adjusting
 * flag is set, a selected SearchAttribute is wrapped in the editor's SearchAttributeRunner and
 * applied at once.
 */
package com.zalvevio.plugins.editors;

import com.zalvevio.api.free.framework.searching.SearchAttribute;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchEditorAttributeListener implements ActionListener {
    
    final SearchEditor editor;
    
    @Override
    public void actionPerformed(ActionEvent event) {
        if (editor.adjusting) return;
        Object searchedFor = editor.attributeComboBox.getSelectedItem();
        // Any other selected item, including null, is ignored and no search runs.
        if (searchedFor instanceof SearchAttribute) editor.new SearchAttributeRunner((SearchAttribute)searchedFor).apply();
    }
    
    SearchEditorAttributeListener(SearchEditor editor) {
        this.editor = editor;
    }
}
