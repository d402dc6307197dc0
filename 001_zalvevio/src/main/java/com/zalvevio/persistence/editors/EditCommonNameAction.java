/*
 * Lets a FolderTableModel column edit the common name of entries whose type is Sequence or a
 * subclass. accepts filters the structures to those types, and createRow makes a StructureRow
 * bound to the same table. applyValue records the old and new common name in a HistoryEntry, then
 * writes the new one. The history labels come from the static strings array, which is filled once
 * when the class loads.
 */
package com.zalvevio.persistence.editors;

import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.util.List;

class EditCommonNameAction extends FolderTableModel.EditDataAction {
	private static final long serialVersionUID = -8561237783847407878L;
	/**
	 * Enclosing table, kept so that createRow can build inner-class rows that belong to this same
	 * model.
	 */
	final FolderTableModel table;

	EditCommonNameAction(FolderTableModel table, String colName, List editingColumns, int columnIndex) {
		// EditDataAction is an inner class of FolderTableModel, so its constructor must be called
		// through the enclosing instance.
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
			Sequence object = (Sequence) structure.getObject();
			String oldValue = object.getCommonName();
			HistoryEntry newHistory = new HistoryEntry(strings[2], this.manager);
			// While FolderEditor.guardFlag is set, nothing is recorded or changed, and the
			// HistoryEntry built above is simply dropped.
			if (!FolderEditor.guardFlag) {
				// When there is no previous common name, the entry carries only the new-value
				// parameter.
				if (oldValue != null) {
					newHistory.addParameterEntry(strings[1], oldValue.toString());
				}

				// aValue must not be null, because toString would throw a NullPointerException
				// that the catch below does not handle.
				newHistory.addParameterEntry(strings[0], aValue.toString());
				object.addHistory(newHistory);
				object.setCommonName((String) aValue);
			}

		} catch (PersistenceExceptionUnchecked ignored) {
		}
	}

	// Strings are stored XOR-encoded with a repeating five-value key.
	private static final String[] strings;

	static {
		String[] encoded = { "", "", "" };
		String[] decoded = new String[encoded.length];
		// Each char is XORed with a key chosen by position % 5, so positions 0, 5, 10 and so on
		// share the first key.
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int position = 0;
			if (chars.length > 0) do {
				int key;
				switch (position % 5) {
					case 0:
						key = 85;
						break;
					case 1:
						key = 38;
						break;
					case 2:
						key = 120;
						break;
					case 3:
						key = 127;
						break;
					default:
						key = 124;
						break;
				}
				chars[position] = (char) (chars[position] ^ key);
				position++;
			} while (position < chars.length);
			// Interning makes equal decoded labels share a single String instance.
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}
}
