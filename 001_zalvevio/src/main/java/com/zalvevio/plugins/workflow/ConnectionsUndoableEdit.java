/*
 * Records an add or remove of workflow connections so it can be reversed. Undo applies the
 * opposite operation to the shared writeable, and redo repeats the original one.
 */
package com.zalvevio.plugins.workflow;

import com.zalvevio.api.clc.workflow.editor.EditableWorkflowConnection;
import com.zalvevio.api.clc.workflow.editor.EditableWorkflowWriteable;

import java.util.Collection;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

final class ConnectionsUndoableEdit extends WorkflowUndoableEdit
{

  private static final long serialVersionUID = 1L;
  // true if the original edit added the connections, false if it removed them
  private final boolean add;
  /**
   * Held by reference, not copied, so the same collection is passed to addConnections and
   * removeConnections on every undo and redo; it must still list the connections when either runs.
   */
  private final Collection<EditableWorkflowConnection> connections;

  ConnectionsUndoableEdit(EditableWorkflowWriteable writeable, Collection<EditableWorkflowConnection> connections,
	  boolean add) {

	super(writeable);
	this.connections = connections;
	this.add = add;
  }

  @Override
  protected void performUndo() throws CannotUndoException {
	if (add) {
	  writeable.removeConnections(connections);
	} else {
	  writeable.addConnections(connections);
	}

  }

  @Override
  protected void performRedo() throws CannotRedoException {
	if (add) {
	  writeable.addConnections(connections);
	} else {
	  writeable.removeConnections(connections);
	}

  }
}
