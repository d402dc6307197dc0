/*
 * Records an add or remove of workflow elements so it can be reversed. Undo applies the opposite
 * operation to the shared writeable, and redo repeats the original one.
 */
package com.zalvevio.plugins.workflow;

import com.zalvevio.api.clc.workflow.editor.EditableWorkflowElement;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowWriteable;

import java.util.Collection;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

final class ElementsUndoableEdit extends WorkflowUndoableEdit
{

  /**
   * Kept by reference, not copied, so the same collection is passed to addElements and
   * removeElements on every undo and redo.
   */
  private final Collection<EditableWorkflowElement> elements;
  private static final long serialVersionUID = 1L;

  // true if the original edit added the elements, false if it removed them
  private final boolean add;

  ElementsUndoableEdit(EditableWorkflowWriteable writeable, Collection<EditableWorkflowElement> elements,
	  boolean add) {

	super(writeable);
	this.elements = elements;
	this.add = add;
  }

  @Override
  protected void performUndo() throws CannotUndoException {
	if (add) {
	  writeable.removeElements(elements);
	} else {
	  writeable.addElements(elements);
	}

  }

  @Override
  protected void performRedo() throws CannotRedoException {
	if (add) {
	  writeable.addElements(elements);
	} else {
	  writeable.removeElements(elements);
	}

  }
}
