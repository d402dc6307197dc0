package com.zalvevio.plugins.workflow.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class McClosure2 implements ActionListener {
   final EditorMenu menu;

   McClosure2(EditorMenu menu) {
      this.menu = menu;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.menu.actions.connectElement(this.menu.element, WorkflowEditor.inputAction, null, this.menu.handler, WorkflowEditor.inputAction.getName());
   }
}
