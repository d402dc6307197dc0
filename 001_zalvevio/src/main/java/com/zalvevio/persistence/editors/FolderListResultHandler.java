/*
 * Fills a folder table model from the iterator of a persistence query. It first clears the rows
 * and fires change events synchronously on the Swing thread. It then applies each structure to the
 * next row index on the calling thread, until the iterator ends or the model is stopped. Finally
 * it makes a model call with false on the event thread, and the failure path makes the same call.
 */
package com.zalvevio.persistence.editors;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.IteratorResultHandler;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

import javax.swing.SwingUtilities;

class FolderListResultHandler extends IteratorResultHandler {
	final FolderTableModel model;

	FolderListResultHandler(FolderTableModel model) {
		this.model = model;

	}

	protected void handleResult(Iterator<PersistenceStructure> iterator) {
		boolean flag = FolderEditor.guardFlag;
		try {
			// invokeAndWait makes sure the rows are empty before applyToRow runs, so row indexes
			// start from 0.
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					model.rows.clear();
					model.fireTableDataChanged();
					model.fireTableStructureChanged();
				}
			});
			int i = 0;
			// stopped is checked before each item, so stopping the model ends the load between
			// structures.
			while (!this.model.stopped) {
				if (!iterator.hasNext()) {
					break;
				}
				PersistenceStructure persistencestructure = iterator.next();
				this.model.applyToRow(persistencestructure, i++);
				if (flag) {
					break;
				}
			}

			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					FolderTableModel.access$1300(model, false);
				}
			});

		} catch (InterruptedException interruptedexception) {
			// An interruption or failure during the initial clear is only printed, and the final
			// model call is skipped.
			interruptedexception.printStackTrace();
		} catch (InvocationTargetException invocationtargetexception) {
			invocationtargetexception.printStackTrace();
		}

	}

	protected void handleException(PersistenceException exception) {
		exception.printStackTrace();
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				FolderTableModel.access$1300(model, false);
			}
		});
	}
}
