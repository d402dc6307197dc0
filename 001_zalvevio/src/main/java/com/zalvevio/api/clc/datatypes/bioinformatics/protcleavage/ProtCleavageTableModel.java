/*
 * Builds a ten-column table of the fragments a protein sequence breaks into at a list of cleavage
 * sites, keeping only fragments within inclusive length and mass bounds. The constructor walks the
 * sites in list order, cutting from the last cut point to each new one, then adds the piece
 * running to the sequence end. Each accepted fragment appends one entry to each of ten parallel
 * lists, which getValueAt reads by column. writeReplace and restoreState move these lists and the
 * sequence id through a value holder, and rowsSelected uses the id to select a fragment in the
 * sequence.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.protcleavage;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.clc.algorithms.sequence.FreeSequenceTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.protcleavage.ProtCleavageTableModelValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ProtCleavageTableModel extends AbstractTableModel implements
		Replaceable {
	/**
	 * One list per column follows, and index i in each describes the same fragment, so every row
	 * must add to all ten. name1 holds the name for the cut at a fragment's start and name2 the
	 * name for the cut at its end.
	 */
	private List name1;

	private List name2;

	private List seqFragment;

	private List cEnd;

	private List nEnd;

	private List length;

	private List startPos;

	private List endPos;

	private List masses;

	private List pIs;

	private String[] columNames = { texts[8],
			texts[2],
			texts[1],
			texts[6],
			texts[10],
			texts[7],
			texts[3],
			texts[0],
			texts[4],
			texts[3] };

	public ProtCleavageTableModel() {
	}

	/**
	 * Returns the class of row 0's value, so it assumes every row holds the same type in that
	 * column; with no rows it falls back to Object.
	 */
	public Class getColumnClass(int columnIndex) {
		if (getRowCount() == 0) {
			return Object.class;
		}
		return getValueAt(0, columnIndex).getClass();
	}

	/**
	 * Column order is start, end, length, mass, pI, preceding residue, start-cut name, fragment,
	 * following residue and end-cut name. Any index outside 0 to 9 gives null.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object res = null;
		switch (columnIndex) {
			case 0 :
				res = startPos.get(rowIndex);
				break;
			case 1 :
				res = endPos.get(rowIndex);
				break;
			case 2 :
				res = length.get(rowIndex);
				break;
			case 3 :
				res = masses.get(rowIndex);
				break;
			case 4 :
				res = pIs.get(rowIndex);
				break;
			case 5 :
				res = cEnd.get(rowIndex);
				break;
			case 6 :
				res = name1.get(rowIndex);
				break;
			case 7 :
				res = seqFragment.get(rowIndex);
				break;
			case 8 :
				res = nEnd.get(rowIndex);
				break;
			case 9 :
				res = name2.get(rowIndex);
				break;
		}
		return res;
	}

	public String getToolTip(int column) {
		switch (column) {
			case 0 :
				return texts[13];
			case 1 :
				return texts[17];
			case 2 :
				return texts[12];
			case 3 :
				return texts[11];
			case 4 :
				return texts[16];
			case 5 :
				return texts[19];
			case 6 :
				return texts[20];
			case 7 :
				return texts[18];
			case 8 :
				return texts[15];
			case 9 :
				return texts[14];
			default:
				return "";
		}
	}


	public String getToolTip(int row, int column) {
		Object o = getValueAt(row, column);
		if (o == null) {
			return "";
		}
		return o.toString();
	}

	public String getColumnName(int columnIndex) {
		return columNames[columnIndex];
	}

	public int getColumnCount() {
		return columNames.length;
	}

	/**
	 * All lists have equal size, so name1's size is the row count; the no-argument constructor
	 * leaves it null until restoreState sets it.
	 */
	public int getRowCount() {
		return name1.size();
	}

	/**
	 * cleavages must hold ProtCleavage objects. Length is compared against minSize and maxSize in
	 * residues, and rounded mass against minWeight and maxWeight.
	 */
	public ProtCleavageTableModel(List cleavages, Sequence sequence,
			int minSize, int maxSize, double minWeight, double maxWeight) {

		String ds = sequence.getString();
		sequenceId = sequence.getId();

		name1 = new ArrayList();
		name2 = new ArrayList();
		seqFragment = new ArrayList();
		cEnd = new ArrayList();
		nEnd = new ArrayList();
		length = new ArrayList();
		startPos = new ArrayList();
		endPos = new ArrayList();
		masses = new ArrayList();
		pIs = new ArrayList();
		// fragments ending at each cleavage site
		int pos, end, len;
		// This is the start-cut name for the next fragment: a fixed text before any cut, and
		// afterwards the protease that made the last cut.
		String name = texts[5];
		double mass;
		double pI;
		pos = 0;
		Iterator it = cleavages.iterator();
		while (it.hasNext()) {
			ProtCleavage pc = (ProtCleavage) it.next();
			// The cut point is the match end minus the protease's cut offset. Example: position 5,
			// match length 4 and cut 2 give end 7, so with pos 0 the fragment is indices 0 to 6,
			// shown as start 1, end 7, length 7.
			end = pc.position + pc.matchLength - pc.protease.getCut();
			len = end - pos;
			// A site whose cut point is not past the current one is skipped, leaving pos and name
			// unchanged.
			if (len > 0) {
				String thisfrag = ds.substring(pos, end);
				ProteinSequence tseq = (ProteinSequence) ((FactoryManager
						.getInstance()).getSequenceFactory()
						.createSequence("", thisfrag, AlphabetTools.PROTEINTYPE));
				// Mass is rounded to two decimals: 1234.5678 becomes 123456.78, rounds to 123457,
				// then becomes 1234.57. The weight bounds compare against this rounded value.
				mass = Math
						.round(SequenceTools.getMass(tseq) * 100) / 100.0;
				pI = Math.round(FreeSequenceTools
						.getIsoelectric(tseq) * 100) / 100.0;

				if (len >= minSize) {
					if (len <= maxSize) {
						if (mass >= minWeight) {
							if (mass <= maxWeight) {
								name1.add(name);
								name2.add(pc.protease.getName());
								seqFragment.add(thisfrag);
								cEnd
										.add(pos == 0 ? ""
												: ds.substring(pos - 1,
														pos));
								nEnd.add(ds.substring(end, end + 1));
								// Start is stored 1-based; end is the exclusive 0-based index,
								// which equals the 1-based inclusive end.
								startPos.add(new Integer(pos + 1));
								endPos.add(new Integer(end));
								length.add(new Integer(len));
								masses.add(new Double(mass));
								pIs.add(new Double(pI));
							}
						}
					}
				}
				// The cut point advances even when the fragment was filtered out, so the next
				// fragment still starts at this cut.
				pos = end;
				name = pc.protease.getName();
			}
		}
		// check end
		end = ds.length();
		// The final piece runs from the last cut to the sequence end. It is built even when empty
		// and is kept or dropped by the same four bounds.
		len = end - pos;
		String thisfrag = ds.substring(pos, end);
		ProteinSequence tseq = (ProteinSequence) ((FactoryManager
				.getInstance()).getSequenceFactory()
				.createSequence("", thisfrag, AlphabetTools.PROTEINTYPE));
		mass = Math.round(SequenceTools.getMass(tseq) * 100) / 100.0;
		pI = Math.round(FreeSequenceTools
				.getIsoelectric(tseq) * 100) / 100.0;
		if (len >= minSize) {
			if (len <= maxSize) {
				if (mass >= minWeight) {
					if (mass <= maxWeight) {
						name1.add(name);
						// No cut closes this piece, so its end-cut name is a fixed text and its
						// following residue is empty.
						name2.add(texts[9]);
						seqFragment
								.add(thisfrag);
						cEnd.add(pos == 0 ? "" : ds.substring(pos - 1,
								pos));
						nEnd.add("");
						startPos.add(new Integer(pos + 1));
						endPos.add(new Integer(end));
						length.add(new Integer(len));
						masses.add(new Double(mass));
						pIs.add(new Double(pI));
					}
				}
			}
		}
	}

	public String getHeaderText() {
		return texts[21];
	}

	private static final String[] texts;
	static {
		String[] strings = new String[22];
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
		strings[4] = decode("");
		strings[5] = decode("");
		strings[6] = decode("");
		strings[7] = decode("");
		strings[8] = decode("");
		strings[9] = decode("");
		strings[10] = decode("");
		strings[11] = decode("");
		strings[12] = decode("");
		strings[13] = decode("");
		strings[14] = decode("");
		strings[15] = decode("");
		strings[16] = decode("");
		strings[17] = decode("");
		strings[18] = decode("");
		strings[19] = decode("");
		strings[20] = decode("");
		strings[21] = decode("");
		texts = strings;
	}

	// the stored strings are XOR-encoded with a five-character repeating key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0 :
					key = 76;
					break;
				case 1 :
					key = 23;
					break;
				case 2 :
					key = 65;
					break;
				case 3 :
					key = 122;
					break;
				default :
					key = 8;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	/**
	 * Holds the id of the source sequence so that rowsSelected can fetch the sequence again; it is
	 * saved and restored with the lists.
	 */
	private String sequenceId;

	/**
	 * Takes over the holder's lists by reference, the inverse of writeReplace. Each field must be
	 * paired the same way in both methods, or columns would swap after a reload.
	 */
	public void restoreState( Object o  ) throws ObjectStreamException {
		ProtCleavageTableModelValue value = (ProtCleavageTableModelValue) o;
		columNames = value.columNames;
		cEnd = value.cEnd;
		endPos = value.endPos;
		length = value.length;
		masses = value.masses;
		name1 = value.name1;
		name2 = value.name2;
		nEnd = value.nEnd;
		pIs = value.pIs;
		seqFragment = value.seqFragment;
		startPos = value.startPos;
		sequenceId = value.sequenceId;
	}

	@Override
	public Object writeReplace() throws ObjectStreamException {
		ProtCleavageTableModelValue value = new ProtCleavageTableModelValue();
		value.columNames = this.columNames;
		value.cEnd = this.cEnd;
		value.endPos = this.endPos;
		value.length = this.length;
		value.masses = this.masses;
		value.name1 = this.name1;
		value.name2 = this.name2;
		value.nEnd = this.nEnd;
		value.pIs = this.pIs;
		value.seqFragment = this.seqFragment;
		value.startPos = this.startPos;
		value.sequenceId = this.sequenceId;
		return value;
	}

	/**
	 * Only the first selected row is used. With no rows, or with a sequence that can no longer be
	 * found, the selection stays as it is.
	 */
	public void rowsSelected(int[] rows) {
		if (rows.length < 1)
			return;
		try {
			Sequence sq = (Sequence)
					PersistenceModelManager.getInstance().fetch(sequenceId);
			if (sq == null) {
				return;
			}
			// Turns the stored 1-based start back to 0-based and passes the end unchanged; for
			// example, start 8 and end 20 give a region from 7 to 20.
			int start = ((Integer) getValueAt(rows[0], 0)).intValue() - 1;
			int end = ((Integer) getValueAt(rows[0], 1)).intValue();
			Region r = new Region(start, end);
			sq.getSelection().setRegionAndActivePosition(r);
		} catch (PersistenceException e) {
			// the sequence could not be fetched; the selection stays unchanged
		}
	}
}
