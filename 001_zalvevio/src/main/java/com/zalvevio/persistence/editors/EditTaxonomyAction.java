/*
 * Edits the taxonomy text of Sequence-typed structures listed in a FolderTableModel column.
 * accepts checks the structure's stored type, and createRow builds a StructureRow tied to the same
 * table. applyValue casts the object to Sequence, records the previous taxonomy (when it is not
 * null) and the new one in a HistoryEntry, and then sets it. Like the other Sequence editors, it
 * does nothing while FolderEditor.guardFlag is set.
 */
package com.zalvevio.persistence.editors;

import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.util.List;

class EditTaxonomyAction extends FolderTableModel.EditDataAction {
	private static final long serialVersionUID = -681532783534903960L;
	/**
	 * Enclosing table, kept for the inner-class row creation in createRow.
	 */
	final FolderTableModel table;

	EditTaxonomyAction(FolderTableModel table, String colName, List editingColumns, int columnIndex) {
		// The inner superclass constructor is invoked through the owning table instance.
		table.super(colName, editingColumns, columnIndex);
		this.table = table;
	}

	@Override
	protected boolean accepts(PersistenceStructure structure) {
		return Sequence.class.isAssignableFrom(structure.getType());
	}

	@Override
	protected FolderTableModel.EditableRow createRow() {
		return table.new StructureRow();
	}

	@Override
	protected void applyValue(PersistenceStructure structure, Object aValue) {
		try {
			// This cast is safe only because accepts has already admitted only Sequence types.
			Sequence object = (Sequence) structure.getObject();
			String oldValue = object.getTaxonomy();
			HistoryEntry newHistory = new HistoryEntry(strings[0], this.manager);
			if (!FolderEditor.guardFlag) {
				// Leaves out the old-value parameter when no taxonomy was set before.
				if (oldValue != null) {
					newHistory.addParameterEntry(strings[1], oldValue.toString());
				}

				// A null aValue would fail here with a NullPointerException that the catch does
				// not handle.
				newHistory.addParameterEntry(strings[2], aValue.toString());
				object.addHistory(newHistory);
				object.setTaxonomy((String) aValue);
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
			// The key repeats every five chars, so positions 2 and 7 are XORed with the same
			// value.
			if (chars.length > 0) do {
				int key;
				switch (position % 5) {
					case 0:
						key = 5;
						break;
					case 1:
						key = 117;
						break;
					case 2:
						key = 4;
						break;
					case 3:
						key = 44;
						break;
					default:
						key = 126;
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
