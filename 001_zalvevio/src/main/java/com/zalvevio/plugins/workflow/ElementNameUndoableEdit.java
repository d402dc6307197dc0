/*
 * Makes an element rename reversible by keeping one spare name and swapping it with the element's
 * current name. Undo and redo run the same swap, so each call reverses the one before it.
 */
package com.zalvevio.plugins.workflow;

import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;
import com.zalvevio.api.free.datatypes.ClcUndoableEdit;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public final class ElementNameUndoableEdit extends ClcUndoableEdit
{

  private static final long serialVersionUID = 4564111659527801884L;
  private String elementName;

  public ElementNameUndoableEdit(EditableWorkflowElement workflowElement, String elementName) {
    super(workflowElement);
    this.elementName = elementName;
  }

  @Override
  protected void performUndo() throws CannotUndoException {
    swapElementName();
  }

  /**
   * Example: the element is named "B" and "A" is stored. Undo sets "A" and stores "B"; a later
   * redo sets "B" again and stores "A".
   */
  private void swapElementName() {
    EditableWorkflowElement workflowElement = (EditableWorkflowElement) getObject();
    String tmp = workflowElement.getElementName();
    workflowElement.setElementName(elementName);
    elementName = tmp;
  }

  @Override
  protected void performRedo() throws CannotRedoException {
    swapElementName();
  }
}
