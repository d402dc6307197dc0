/*
 * Edit action that sets the linear flag of sequences in a folder table from a chosen option. It
 * accepts only structures whose type is a Sequence and offers two choices through a query model.
 * For each accepted sequence it records a history entry with the old and new values before
 * changing the flag.
 */
package com.zalvevio.persistence.editors;

import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.util.List;

class EditTopologyAction extends FolderTableModel.EditDataAction {
	private static final long serialVersionUID = 3807362275300993931L;
	/**
	 * Enclosing table model, kept so that createQuery can build its query model as an inner
	 * instance.
	 */
	final FolderTableModel model;
	/**
	 * Five strings filled at class load: option labels at 2 and 4, the history entry name at 1,
	 * and parameter names at 3 and 0.
	 */
	private static final String[] strings;

	// Decodes the string table.
	static {
		String[] decoded = new String[5];
		String[] target = decoded;
		int index = 0;
		String encoded = "";
		int next = -1;
		// Same per-character scheme as the other tables. The marker walks -1, 0, 1, 2, 3, so the
		// five literals fill indexes 0 to 4 in order, and marker 3 publishes the array.
		outer: while (true) {
			int current = next;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int position = 0;
			int limit = length;
			char[] buffer = chars;
			int state;
			if (length == 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					char[] work = buffer;
					int at = position;
					while (true) {
						char c = work[at];
						int key;
						switch (position % 5) {
						case 0:
							key = 102;
							break;
						case 1:
							key = 124;
							break;
						case 2:
							key = 67;
							break;
						case 3:
							key = 96;
							break;
						default:
							key = 3;
							break;
						}
						work[at] = (char) (c ^ key);
						position++;
						if ((limit = limit) != 0) {
							break;
						}
						work = buffer;
						at = limit;
					}
					state = 1;
					continue;
				}
				if ((limit = limit) <= position) {
					String value = new String(buffer).intern();
					int at = limit;
					switch (current) {
					case 0:
						target[index] = value;
						target = decoded;
						index = 2;
						encoded = "";
						next = 1;
						continue outer;
					case 1:
						target[index] = value;
						target = decoded;
						index = 3;
						encoded = "";
						next = 2;
						continue outer;
					case 2:
						target[index] = value;
						target = decoded;
						index = 4;
						encoded = "";
						next = 3;
						continue outer;
					case 3:
						target[index] = value;
						strings = decoded;
						break outer;
					default:
						target[index] = value;
						target = decoded;
						index = 1;
						encoded = "";
						next = 0;
						continue outer;
					}
				}
				state = 0;
			}
		}
	}

	/**
	 * Passes name, structures and index to the inner-class superclass bound to model, and keeps
	 * model for createQuery.
	 */
	EditTopologyAction(FolderTableModel model, String name, List structures, int index) {
		model.super(name, structures, index);
		this.model = model;
	}

	@Override
	protected boolean accepts(PersistenceStructure structure) {
		// Matches on the declared type, so subtypes of Sequence are accepted too.
		return (Sequence.class.isAssignableFrom(structure.getType()));
	}

	@Override
	protected FolderTableModel.QueryModel createQuery() {
		// Two-option query with strings[2] and strings[4]; applyValue treats strings[2] as linear
		// and any other value as not linear.
		return this.model.new DefaultQueryModel(
				(new String[] { EditTopologyAction.strings[2],
						EditTopologyAction.strings[4] }));
	}

	@Override
	protected void applyValue(PersistenceStructure structure,
			Object value) {
		// Unchecked persistence failures are swallowed here, so they never reach the catch in
		// EditDataProcess.run.
		try {
			Sequence sequence = (Sequence) structure.getObject();
			// Captured before setLinear, so the history entry records the value being replaced.
			Boolean boolean1 = new Boolean(sequence.isLinear());
			HistoryEntry historyentry = new HistoryEntry(
					EditTopologyAction.strings[1],
					this.manager);
			historyentry.addParameterEntry(EditTopologyAction.strings[3],
					boolean1.toString());
			historyentry.addParameterEntry(EditTopologyAction.strings[0],
					(value).toString());
			sequence.addHistory(historyentry);
			// Linear only when value equals strings[2]; choosing strings[4], for example, sets it
			// to false.
			sequence.setLinear((value).equals(EditTopologyAction.strings[2]));
		} catch (PersistenceExceptionUnchecked ignored) {

		}

	}
}
