/*
 * Moves the structures selected in a folder table model back to the containers they came from. All
 * the moves run in one transaction while a busy message is shown. The table selection is then
 * cleared.
 */
package com.zalvevio.persistence.editors;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.persistence.model.PersistenceTransaction;
import com.zalvevio.api.base.persistence.model.RecycleBin;
import com.zalvevio.api.base.persistence.model.RecycleBinRestoreSupport;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.gui.dialog.BusyWindow;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JTable;

/**
 * Moves the selected elements of the recycle bin back to the folders they were
 * removed from.
 */
public class RestoreFromTableAction extends ClcAction {

	private static final long serialVersionUID = 1L;

	private final JTable table;
	private final FolderTableModel folderTableModel;

	public RestoreFromTableAction(JTable table, FolderTableModel folderTableModel) {
		super();
		this.table = table;
		this.folderTableModel = folderTableModel;
	}

	@Override
	public boolean appliesTo(Class[] objects) {
		return true;
	}

	/**
	 * Any exception from execute is printed as a stack trace rather than passed on to the caller.
	 */
	public void perform(ActionEvent ev) {
		try {
			execute(ev);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void execute(ActionEvent ev) throws Exception {
		// The selection is read from the model, not the JTable, and an empty selection does
		// nothing.
		final List<PersistenceStructure> structures = folderTableModel.getSelectedStructures();
		if (structures.isEmpty()) {
			return;
		}
		BusyWindow.showBusyMessage("", manager.getMainFrame(), new Runnable() {
			public void run() {
				// A single transaction, begun on the first structure's persistence model, holds
				// every move and is committed once after the loop.
				PersistenceTransaction transaction = structures.get(0).getPersistenceModel().beginTransaction();
				for (PersistenceStructure structure : structures) {
					PersistenceContainer bin = structure.getParent();
					// Structures whose parent cannot report an original container are skipped.
					if (!(bin instanceof RecycleBinRestoreSupport)) {
						continue;
					}
					try {
						PersistenceContainer original = ((RecycleBinRestoreSupport) bin).getOriginalContainer(structure);
						// Structures are skipped when there is no original container or when it is
						// itself a recycle bin.
						if (original == null || original instanceof RecycleBin) {
							continue;
						}
						original.moveBefore(structure, transaction, null);
					} catch (PersistenceException exception) {
						// A failed lookup or move goes to the handler registered for its exception
						// class; the loop continues and the commit still runs.
						manager.getExceptionHandlerRegister().getHandler(exception.getClass()).handleException(exception);
					}
				}
				transaction.commit();
			}
		});
		// The selection is cleared once showBusyMessage returns.
		table.clearSelection();
	}

	@Override
	public String getName() {
		return "";
	}

	@Override
	public int getPreferredMenuLocation() {
		return 210;
	}

	@Override
	public boolean isInMenu() {
		return true;
	}

	public boolean isInToolBar() {
		return false;
	}

	@Override
	public double getVersion() {
		return 1.0;
	}

	@Override
	public String getClassKey() {
		return "restore_from_recycle_bin";
	}
}
