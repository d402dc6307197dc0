package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.restriction.RestrictionFragmentTableModelValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * The table of the fragments of a {@link RestrictionMap}: one row per fragment, for each sequence
 * cut in turn.
 */
public class RestrictionFragmentTableModel extends RepaintableTableModel implements Replaceable {
	private static final long serialVersionUID = 2830357106785719064L;

	/**
	 * Columns: sequence name, start, end, length, left enzyme, right enzyme. The count follows
	 * this array, so a new column also needs a case in getValueAt.
	 */
	private static final String[] COLUMN_NAMES = { "", "", "", "", "", "" };

	/** The fragments of each sequence, a {@link SeqAndFrags} per sequence. */
	private ArrayList<SeqAndFrags> fragmentData = new ArrayList<SeqAndFrags>();

	/**
	 * Constructor for use by the save/load mechanism only.
	 */
	public RestrictionFragmentTableModel() {
	}

	/**
	 * Adds the fragments of the sequence as rows.
	 */
	public void addFragments(Sequence seq, List fragments) {
		// The list is raw, but getValueAt casts each entry to RestrictionFragment.
		fragmentData.add(new SeqAndFrags(seq, fragments));
		fireTableDataChanged();
	}

	/**
	 * @return the fragments of each sequence, a list of {@link SeqAndFrags}
	 */
	public List<SeqAndFrags> getFragmentData() {
		// Returns the model's own list, not a copy; changes made through it fire no table event.
		return fragmentData;
	}

	@Override
	public String getColumnName(int column) {
		return COLUMN_NAMES[column];
	}

	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	/**
	 * Summed over all sequences on every call.
	 */
	public int getRowCount() {
		int rows = 0;
		for (SeqAndFrags data : fragmentData) {
			rows += data.fragments.size();
		}
		return rows;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		// Subtracts each sequence's fragment count until the row falls inside one. With 3 and 4
		// fragments, row 5 is fragment 2 of the second sequence.
		for (SeqAndFrags data : fragmentData) {
			if (rowIndex >= data.fragments.size()) {
				rowIndex -= data.fragments.size();
				continue;
			}
			RestrictionFragment fragment = (RestrictionFragment) data.fragments.get(rowIndex);
			switch (columnIndex) {
				case 0:
					return data.sequenceName;
				case 1:
					return fragment.getRegionStart();
				case 2:
					return fragment.getRegionEnd();
				case 3:
					// A fragment over the origin wraps round: on a sequence of 100, 90..10 gives
					// 100 - 90 + 10 = 20.
					return fragment.getRegionStart() > fragment.getRegionEnd()
							? data.sequenceLength - fragment.getRegionStart() + fragment.getRegionEnd()
							: fragment.getRegionLength();
				case 4:
					return fragment.getLeftEndEnzyme();
				case 5:
					return fragment.getRightEndEnzyme();
				default:
					return null;
			}
		}
		// A row past the last fragment gives null rather than an exception.
		return null;
	}

	public Object writeReplace() throws ObjectStreamException {
		RestrictionFragmentTableModelValue value = new RestrictionFragmentTableModelValue();
		value.fragmentData = fragmentData;
		return value;
	}

	public void restoreState(Object object) throws ObjectStreamException {
		RestrictionFragmentTableModelValue value = (RestrictionFragmentTableModelValue) object;
		// A missing list becomes an empty one. The copy keeps later changes here out of the
		// persisted value.
		fragmentData = value.fragmentData == null ? new ArrayList<SeqAndFrags>() : new ArrayList<SeqAndFrags>(value.fragmentData);
	}
}
