/*
 * When the action fires, the editor's page controller is reset to page 0, the same step the Enter
 * key listener takes.
 */
package com.zalvevio.plugins.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchEditorSearchListener implements ActionListener {
   
   final SearchEditor editor;
   
   @Override
   public void actionPerformed(ActionEvent event) {
      editor.pageController.setPage(0);
   }
   
   SearchEditorSearchListener(SearchEditor editor) {
      super();
      this.editor = editor;
   }
}
