/*
 * Renames any structure shown in a FolderTableModel column. accepts allows every structure.
 * applyValue stores the old and new name in a HistoryEntry on the object. It then asks the parent
 * structure to rename the child, rather than setting the name on the object. Unlike the other
 * editors here, it does not check FolderEditor.guardFlag, so each call writes both history and
 * name.
 */
package com.zalvevio.persistence.editors;

import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.util.List;

class EditNameAction extends FolderTableModel.EditDataAction {
	private static final long serialVersionUID = -6991110577948519204L;
	/**
	 * Outer model, used to build StructureRow instances for this column.
	 */
	final FolderTableModel table;

	EditNameAction(FolderTableModel table, String colName, List editingColumns, int columnIndex) {
		table.super(colName, editingColumns, columnIndex);
		this.table = table;
	}

	@Override
	protected boolean accepts(PersistenceStructure structure) {
		// No filter, so every structure row can be renamed.
		return true;
	}

	@Override
	protected FolderTableModel.EditableRow createRow() {
		return table.new StructureRow();
	}

	@Override
	protected void applyValue(PersistenceStructure structure, Object aValue) {
		try {
			ClcObject object = structure.getObject();
			String oldName = object.getName();
			HistoryEntry newHistory = new HistoryEntry(strings[2], this.manager);
			// The current name must not be null, because calling toString on it would throw a
			// NullPointerException outside the caught type.
			newHistory.addParameterEntry(strings[0], oldName.toString());
			newHistory.addParameterEntry(strings[1], aValue.toString());
			object.addHistory(newHistory);
			// The rename goes through the parent, so the structure must have one. Only a
			// PersistenceExceptionUnchecked is swallowed.
			structure.getParent().renameChild(structure, (String) aValue);
		} catch (PersistenceExceptionUnchecked ignored) {
		}
	}

	// Strings are stored XOR-encoded with a repeating five-value key.
	private static final String[] strings;

	static {
		String[] encoded = { "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int position = 0;
			// Zero-length entries skip the loop. Otherwise each char is XORed with the key at
			// position % 5.
			if (chars.length > 0) do {
				int key;
				switch (position % 5) {
					case 0:
						key = 37;
						break;
					case 1:
						key = 33;
						break;
					case 2:
						key = 88;
						break;
					case 3:
						key = 20;
						break;
					default:
						key = 59;
						break;
				}
				chars[position] = (char) (chars[position] ^ key);
				position++;
			} while (position < chars.length);
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}
}
