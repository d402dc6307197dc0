/*
 * Shows a list of primer tuples as a table with one row per tuple. Only the common object data,
 * the tuples and the type are persisted. restoreState stores the tuples and then calls init, which
 * builds the column properties from the first tuple's size and primer names. The inner table model
 * reads the shared fields tuples, primerProperties and totalNumProperties, so init must run after
 * the tuples are set and before the model is queried.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.primer;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcTableModel;
import com.zalvevio.api.free.datatypes.Tabular;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.primer.PrimerTupleListValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of primer tuples (single primers, pairs or triples) found by a primer design, shown as a
 * table with a column for each {@link PrimerProperty}.
 */
public class PrimerTupleList extends AbstractClcObject implements Replaceable, Tabular {

	private static final long serialVersionUID = -2563406468963519313L;

	/**
	 * Raw list whose elements are read back as PrimerTuple by cast.
	 */
	protected List tuples = new ArrayList();
	protected String type;
	/**
	 * This field and the ones below it are derived by init, are not persisted, and are rebuilt on
	 * every restore.
	 */
	protected PrimerTuple firstTuple;
	protected int numPairs;
	protected int tupleSize;
	protected List<PrimerProperty> primerProperties = new ArrayList<PrimerProperty>();
	protected int totalNumProperties;

	/**
	 * Constructor for use by the save/load mechanism and by subclasses.
	 */
	public PrimerTupleList() {
	}

	/**
	 * Sets up the columns from the first tuple: for each primer its residues, melting temperature
	 * and GC content, and for each pair of primers its annealing and end annealing.
	 */
	protected void init() {
		// Clearing first keeps a repeated init from duplicating columns.
		primerProperties.clear();
		// An empty list yields zero columns, and firstTuple, numPairs and tupleSize keep their
		// earlier values.
		if (tuples.isEmpty()) {
			totalNumProperties = 0;
			return;
		}
		firstTuple = (PrimerTuple) tuples.get(0);
		numPairs = firstTuple.getNumPairs();
		tupleSize = firstTuple.getSize();
		// Adds three columns per primer (residues, melting temperature and GC content), with the
		// primer's name appended only when the tuple has more than one primer.
		for (int j = 0; j < tupleSize; j++) {
			String suffix = tupleSize > 1 ? " " + firstTuple.get(j).getName() : "";
			primerProperties.add(new PrimerProperty("" + suffix, j, "") {
				@Override
				public Object getValue(PrimerTuple tuple) {
					return tuple.get(num).getSeqString();
				}
			});
			primerProperties.add(new PrimerProperty("" + suffix, j, "") {
				@Override
				public Object getValue(PrimerTuple tuple) {
					return Double.valueOf(tuple.get(num).getMeltTemp());
				}
			});
			primerProperties.add(new PrimerProperty("" + suffix, j, "") {
				@Override
				public Object getValue(PrimerTuple tuple) {
					return Double.valueOf(tuple.get(num).getGcContent());
				}
			});
		}
		// Adds two columns per unordered pair. For example, tupleSize 3 gives the pairs (0,1),
		// (0,2) and (1,2), so 9 + 6 = 15 columns in all.
		for (int i = 0; i < tupleSize; i++) {
			for (int j = i + 1; j < tupleSize; j++) {
				// Final copies let the anonymous classes capture both indices, since num stores
				// only the first.
				final int first = i;
				final int second = j;
				String pair = " " + firstTuple.get(i).getName() + "/" + firstTuple.get(j).getName();
				primerProperties.add(new PrimerProperty("" + pair, i, "") {
					@Override
					public Object getValue(PrimerTuple tuple) {
						return Integer.valueOf(tuple.getPa(first, second));
					}
				});
				primerProperties.add(new PrimerProperty("" + pair, i, "") {
					@Override
					public Object getValue(PrimerTuple tuple) {
						return Integer.valueOf(tuple.getPea(first, second));
					}
				});
			}
		}
		totalNumProperties = primerProperties.size();
	}

	/**
	 * @return the tuple at the index
	 */
	public PrimerTuple getTuple(int index) {
		return (PrimerTuple) tuples.get(index);
	}

	public String getClassKey() {
		return "primer_tuple_list";
	}

	public ClcTableModel getTableModel() {
		return new TableModel();
	}

	@Override
	public Object writeReplace() throws ObjectStreamException {
		PrimerTupleListValue value = new PrimerTupleListValue();
		writeReplaceClcObject(value);
		// The value holds the same list reference, not a copy.
		value.tuples = tuples;
		value.type = type;
		return value;
	}

	public void restoreState(Object obj) throws ObjectStreamException {
		PrimerTupleListValue value = (PrimerTupleListValue) obj;
		restoreStateClcObject(value);
		tuples = value.tuples;
		type = value.type;
		init();
	}

	/**
	 * A row per tuple, a column per property.
	 */
	private final class TableModel extends RepaintableTableModel implements ClcTableModel {
		private static final long serialVersionUID = 1L;

		public int getRowCount() {
			return tuples.size();
		}

		public int getColumnCount() {
			// This is 0 until init has run on a non-empty list.
			return totalNumProperties;
		}

		@Override
		public String getColumnName(int column) {
			return primerProperties.get(column).getName();
		}

		@Override
		public String getToolTip(int column) {
			return primerProperties.get(column).getDescription();
		}

		public Object getValueAt(int row, int column) {
			// The column picks the property and the row picks the tuple, and both must be in
			// range.
			return primerProperties.get(column).getValue(getTuple(row));
		}

		@Override
		public String getHeaderText() {
			return getName();
		}
	}
}
