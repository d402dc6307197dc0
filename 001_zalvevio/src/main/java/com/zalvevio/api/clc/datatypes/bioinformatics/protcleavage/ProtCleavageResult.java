/*
 * Wraps a cleavage table model as a stored data object. The full constructor builds the model at
 * once from cleavage matches, a sequence and length and mass bounds, and getTableModel hands that
 * model to table views. For saving, writeReplace puts the base object state and the model into a
 * value holder, and restoreState reads both back in the same order.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.protcleavage;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.protcleavage.ProtCleavageResultValue;

import java.io.ObjectStreamException;
import java.util.List;

import javax.swing.table.TableModel;

public class ProtCleavageResult extends AbstractClcObject implements Replaceable {
	private static final long serialVersionUID = 1L;

	public ProtCleavageResult( List cleavages, Sequence sequence, int minSize, int maxSize, double minWeight, double maxWeight ) throws PersistenceException {
		tableModel = new ProtCleavageTableModel( cleavages, sequence, minSize, maxSize, minWeight, maxWeight );
	}

	public TableModel getTableModel() {
		return tableModel;
	}
	private ProtCleavageTableModel tableModel = null;

	public String getTypeName() {
		return texts[1];
	}

	/**
	 * The no-argument form leaves tableModel null until restoreState fills it from a saved holder.
	 */
	public ProtCleavageResult() {
	}

	/**
	 * Returns an object holding the data to save for this result.
	 * 
	 * @return the object to save in place of this result
	 * @throws ObjectStreamException
	 */
	@Override
	public Object writeReplace() throws ObjectStreamException {
		ProtCleavageResultValue value = new ProtCleavageResultValue();
		super.writeReplaceClcObject( value );
		// The holder refers to this same model object, and restoreState casts it back to
		// ProtCleavageTableModel, so a holder must carry that type.
		value.tableModel = this.tableModel;
		return value;
	}

	public void restoreState( Object o  ) throws ObjectStreamException {
		ProtCleavageResultValue value = (ProtCleavageResultValue) o;
		// Base state comes back first, mirroring the order in writeReplace.
		super.restoreStateClcObject(value);
		tableModel = (ProtCleavageTableModel) value.tableModel;
	}

	public String getClassKey() {
		return texts[0];
	}

	private static final String[] texts;
	static {
		String[] strings = new String[2];
		strings[0] = decode("");
		strings[1] = decode("");
		texts = strings;
	}

	// the stored strings are XOR-encoded with a five-character repeating key
	private static String decode( String encoded ) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0 :
					key = 42;
					break;
				case 1 :
					key = 122;
					break;
				case 2 :
					key = 24;
					break;
				case 3 :
					key = 67;
					break;
				default :
					key = 121;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
