/*
 * Menu click handler that asks the editor actions to connect the menu's element and handler to
 * WorkflowEditor.inputAction, passing no plugin handler and labelling the result with that
 * action's name.
 */
package com.zalvevio.plugins.workflow.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddWorkflowInputListener implements ActionListener {
   final EditorMenu menu;

   AddWorkflowInputListener(EditorMenu menu) {
      this.menu = menu;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.menu.actions.connectElement(this.menu.element, WorkflowEditor.inputAction, null, this.menu.handler, WorkflowEditor.inputAction.getName());
   }
}
