/*
 * Lets a FolderTableModel column edit the description of any structure that is a
 * PersistenceElement. accepts does that filtering, and createRow gives a StructureRow tied to the
 * same table. applyValue adds a HistoryEntry to the object holding the previous description, when
 * there is one, and the new text. It then stores the new description. The history labels are
 * decoded once into the static strings array.
 */
package com.zalvevio.persistence.editors;

import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.base.persistence.model.PersistenceElement;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.util.List;

class EditDescriptionAction extends FolderTableModel.EditDataAction {
	private static final long serialVersionUID = -8780791357786588137L;
	/**
	 * Enclosing model, needed to create StructureRow instances through table.new.
	 */
	final FolderTableModel table;

	EditDescriptionAction(FolderTableModel table, String colName, List editingColumns, int columnIndex) {
		// Qualified superclass call, required because EditDataAction is an inner class of
		// FolderTableModel.
		table.super(colName, editingColumns, columnIndex);
		this.table = table;
	}

	@Override
	protected boolean accepts(PersistenceStructure structure) {
		// The test is on the structure itself, not on its stored type, which sets it apart from
		// the Sequence-only editors.
		return structure instanceof PersistenceElement;
	}

	@Override
	protected FolderTableModel.EditableRow createRow() {
		return table.new StructureRow();
	}

	@Override
	protected void applyValue(PersistenceStructure structure, Object aValue) {
		try {
			ClcObject object = structure.getObject();
			String oldValue = object.getDescription();
			HistoryEntry newHistory = new HistoryEntry(strings[1], this.manager);
			// A set FolderEditor.guardFlag skips both the history record and the write.
			if (!FolderEditor.guardFlag) {
				if (oldValue != null) {
					newHistory.addParameterEntry(strings[2], oldValue.toString());
				}

				// Calls toString on aValue, so a null value throws a NullPointerException that is
				// not caught here.
				newHistory.addParameterEntry(strings[0], aValue.toString());
				object.addHistory(newHistory);
				// Fetches the object from the structure a second time instead of reusing the local
				// variable, and then sets the description.
				structure.getObject().setDescription((String) aValue);
			}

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
			// The length check skips the do-while for a zero-length entry, which is then interned
			// unchanged.
			if (chars.length > 0) do {
				int key;
				switch (position % 5) {
					case 0:
						key = 60;
						break;
					case 1:
						key = 19;
						break;
					case 2:
						key = 46;
						break;
					case 3:
						key = 27;
						break;
					default:
						key = 11;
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
