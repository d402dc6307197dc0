package com.zalvevio.plugins.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchEditorClosure8 implements ActionListener {
   
   final SearchEditor editor;
   
   @Override
   public void actionPerformed(ActionEvent event) {
      editor.pageController.setPage(0);
   }
   
   SearchEditorClosure8(SearchEditor editor) {
      super();
      this.editor = editor;
   }
}
