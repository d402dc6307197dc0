/*
 * Runnable that looks up the row holding a structure in a folder table model. When the guard flag
 * is clear, it removes that row and fires a deletion event for its index, and a negative index
 * makes it return without doing either.
 */
package com.zalvevio.persistence.editors;

import com.zalvevio.api.base.persistence.model.PersistenceStructure;

class RowRemover implements Runnable {
	final PersistenceStructure structure;
	final FolderTableModel model;

	RowRemover(FolderTableModel model, PersistenceStructure structure) {
		this.model = model;
		this.structure = structure;

	}

	@Override
	public void run() {
		int i = FolderTableModel.access$1600(this.model, this.structure);
		if (!FolderEditor.guardFlag) {
			if (i < 0) {
				return;
			}
			this.model.rows.remove(i);
		}

		this.model.fireTableRowsDeleted(i, i);
	}
}
