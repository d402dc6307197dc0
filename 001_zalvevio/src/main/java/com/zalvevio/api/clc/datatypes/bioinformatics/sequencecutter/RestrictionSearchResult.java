/*
 * Holds a named restriction search result as a table model built from a list, and serializes
 * through a RestrictionSearchResultValue proxy. writeReplace copies the base object state and the
 * model into the proxy, and restoreState reads both back, so a restored object uses the proxy's
 * model object. The type name and class key are read from a string table that the static
 * initializer decodes once.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.restriction.RestrictionSearchResultValue;

import java.io.ObjectStreamException;
import java.util.List;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class RestrictionSearchResult extends AbstractClcObject implements Replaceable {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Leaves model null; on a restored instance, restoreState fills it.
	 */
	public RestrictionSearchResult() {
	}
	
	public RestrictionSearchResult(String s, List list) {
		setName(s);
		model = new RestrictionMapTableModel(list);
	}
	
	public TableModel getTableModel_2() {
		return model;
	}
	
	public String getTypeName() {
		return restrictionStrings[0];
	}
	
	public void restoreState(Object obj) throws ObjectStreamException {
		RestrictionSearchResultValue rsrv = (RestrictionSearchResultValue) obj;
		super.restoreStateClcObject(rsrv);
		// The cast expects a RestrictionMapTableModel, so any other model type stored in the value
		// throws ClassCastException here.
		model = (RestrictionMapTableModel) rsrv.tableModel;
	}
	
	/**
	 * Java serialization calls this hook and writes the returned value in place of this object.
	 */
	@Override
	public Object writeReplace() throws ObjectStreamException {
		RestrictionSearchResultValue rsrv = new RestrictionSearchResultValue();
		super.writeReplaceClcObject(rsrv);
		rsrv.tableModel = model;
		return rsrv;
	}
	
	public String getClassKey() {
		return restrictionStrings[1];
	}
	
	private AbstractTableModel model;
	private static final String restrictionStrings[];
	// the string table is stored XOR-encoded
	static
	{
		String encoded[] = { "", "" };
		int key[] = { 109, 122, 90, 80, 57 };
		String as[] = new String[2];
		for(int n = 0; n < encoded.length; n++)
		{
			char chars[] = encoded[n].toCharArray();
			int pos = 0;
			if (chars.length > 0) do
			{
				// Each char is XORed with the key entry at pos % 5, so the key repeats every five
				// characters: position 5 uses key[0] again.
				chars[pos] = (char) (chars[pos] ^ key[pos % 5]);
				pos++;
			}
			while(pos < chars.length);
			as[n] = new String(chars).intern();
		}
		restrictionStrings = as;
	}

}
