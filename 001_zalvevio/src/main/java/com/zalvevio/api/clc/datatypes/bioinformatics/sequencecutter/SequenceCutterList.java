/*
 * Keeps a list of sequence cutters inside a table model that also serves as its storage, and
 * exposes it as a tabular ClcObject. Reads and element access go through the model, while
 * setCutters and restoreState replace the model wholesale. Removal rewrites the newest history
 * entry, posts a ModifyListUndo holding the lists before and after, and fires a
 * CutterListChangedEvent. Serialization goes through a SequenceCutterListValue proxy, and restore,
 * read and removal paths branch on SequenceCutter.bypassFlag.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter;

import com.zalvevio.api.base.persistence.model.PersistenceUtil;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcImportExportTabular;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcUndoableEdit;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.listener.AbstractObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.restriction.SequenceCutterListValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.table.TableModel;

public class SequenceCutterList extends AbstractClcObject implements Replaceable, ClcImportExportTabular<SequenceCutter> {
	
	private static final long serialVersionUID = 5692056279281590657L;
	private CutterListTableModel tableModel;

	public SequenceCutterList() {
		tableModel = null;
	}
	
	/**
	 * Builds the model around the given list and takes a fresh id from PersistenceUtil, unlike the
	 * no-arg constructor, which leaves the model null.
	 */
	public SequenceCutterList(List<SequenceCutter> list) {
		tableModel = null;
		tableModel = new SequenceCutterListTableModel(list, this);
		setId(PersistenceUtil.getNextId());
	}
	
	public String getTypeName() {
		return cutterListStrings[3];
	}
	
	public TableModel getTableModel_2() {
		return tableModel;
	}
	@Override
	public Object writeReplace() throws ObjectStreamException {
		SequenceCutterListValue sublistvalue = new SequenceCutterListValue();
            super.writeReplaceClcObject(sublistvalue);
            // With no model, cutters in the proxy is left unset; otherwise a new ArrayList holds
            // the model's cutters, so the proxy does not share the model's own list object.
            if(tableModel != null)
                sublistvalue.cutters = new ArrayList(((CutterListTableModel)getTableModel_2()).getAllCutters());
		return sublistvalue;
	}
	
	public void restoreState(Object o) throws ObjectStreamException
	{
		// With the flag clear and cutters present, the model is rebuilt from them and the method
		// returns early. With the flag set, the base state is not restored. Every other path ends
		// with a model built from null.
		boolean b = SequenceCutter.bypassFlag;
		SequenceCutterListValue sublistvalue = (SequenceCutterListValue) o;
		if(!b)
		{
			super.restoreStateClcObject(sublistvalue);
			if(sublistvalue.cutters != null)
			{
				tableModel = new SequenceCutterListTableModel(sublistvalue.cutters, this);
				if(!b)
					return;
			}
		}
		tableModel = new SequenceCutterListTableModel(null, this);
	}
	
	public String getClassKey() {
		return cutterListStrings[2];
	}
	
	public List<SequenceCutter> getCutters() {
		boolean b = SequenceCutter.bypassFlag;
		TableModel model = getTableModel_2();
		// With the flag clear, a missing model yields a new empty list instead of a cast on null.
		if(!b)
		{
			if(model == null)
				return new ArrayList<SequenceCutter>();
			model = getTableModel_2();
		}
		return ((CutterListTableModel) model).getAllCutters();
	}
	
	public void setCutters(List<SequenceCutter> list) {
		tableModel = new SequenceCutterListTableModel(list, this);
	}
	
	@Override
	public void addClcObjects(Collection<? extends SequenceCutter> collection) {
		// Adding is not supported, so the message goes to standard error and the collection is
		// ignored, in line with canImport returning false.
		System.err.println(cutterListStrings[4]);
	}
	
	@Override
	public boolean canImport(Object obj) {
		return false;
	}
	
	@Override
	public SequenceCutter getElmAt(int i) {
		return tableModel.getCutter(i);
	}
	
	@Override
	public Permissions getNecessaryPermissionsToAdd() {
		return Permissions.NO_PERMISSIONS;
	}
	
	@Override
	public Permissions getNecessaryPermissionsToRemove() {
		return Permissions.TABLE_DELETE_ROW;
	}
	
	@Override
	public void removeElmAt(int ai[]) {
		boolean flag = SequenceCutter.bypassFlag;
		
		// The history needs at least one entry, because with none get(-1) throws
		// IndexOutOfBoundsException. The newest entry is taken off and replaced by a copy with a
		// new description, which gets one parameter per removed row holding that cutter's name.
		HistoryEntry hie = (HistoryEntry)getHistory().getEntries().get(getHistory().getEntries().size() - 1);
		HistoryEntry newhie;
		getHistory().removeEntry(hie);
		newhie = hie.createEntryWithNewDescription(cutterListStrings[0]);
		for(int i = 0; i < ai.length; i++)
		{
			SequenceCutter currentCutter = tableModel.getCutter(ai[i]);
			newhie.addParameterEntry(cutterListStrings[1], currentCutter.getName());
			// With bypassFlag set, only the first index is recorded.
			if(flag)
				break;
		}
		// an interrupted loop leaves the history unchanged
		if(!flag || ai.length == 0)
			addHistory(newhie);
		// Fetched before removeCutter runs, so ModifyListUndo receives this as the list to restore
		// on undo and the post-removal list for redo.
		List oldCutters = tableModel.getAllCutters();
		tableModel.removeCutter(ai);
		postEdit(new ModifyListUndo(tableModel.getAllCutters(), oldCutters, this));
		fireEvent(new CutterListChangedEvent(this));
	}
	
	private static final String cutterListStrings[];
	// the string table is stored XOR-encoded
	static
	{
		String encoded[] = { "", "", "", "", "" };
		int key[] = { 39, 93, 54, 25, 23 };
		String as[] = new String[5];
		for(int n = 0; n < encoded.length; n++)
		{
			char chars[] = encoded[n].toCharArray();
			int pos = 0;
			if (chars.length > 0) do
			{
				// Same decoding as the other string tables: each char is XORed with key[pos % 5],
				// so the key repeats every five characters.
				chars[pos] = (char) (chars[pos] ^ key[pos % 5]);
				pos++;
			}
			while(pos < chars.length);
			as[n] = new String(chars).intern();
		}
		cutterListStrings = as;
	}
	
	/**
	 * Fired after a removal. join returns false for every event, so an instance never reports
	 * being joined with another.
	 */
	public static class CutterListChangedEvent
    extends AbstractObjectEvent
{

    public CutterListChangedEvent(ClcObject object)
    {
        super(object);
    }

    public boolean join(ObjectEvent event)
    {
        return false;
    }
}
	
	/**
	 * Undoes and redoes by swapping a whole list into the owning list's table model rather than
	 * replaying single removals. Failures are logged at SEVERE and not rethrown.
	 */
	private class ModifyListUndo extends ClcUndoableEdit
{

    public ModifyListUndo(List<SequenceCutter> newCutters, List<SequenceCutter> oldCutters, SequenceCutterList enzymeList)
    {
    	super(enzymeList);
        this.newCutters = newCutters;
        this.oldCutters = oldCutters;
        this.enzymeList = enzymeList;
    }
    
    protected void performUndo()
	{
		try
		{
			((CutterListTableModel)enzymeList.getTableModel_2()).setCutters(oldCutters);
		}
		catch(Exception ex)
		{
			Logger.getLogger(modifyListUndoStrings[1]).log(Level.SEVERE, modifyListUndoStrings[0], ex);
		}
		return;
	} 
	
	protected void performRedo()
	{
		try
		{
			((CutterListTableModel)enzymeList.getTableModel_2()).setCutters(newCutters);
		}
		catch(Exception ex)
		{
			Logger.getLogger(modifyListUndoStrings[3]).log(Level.SEVERE, modifyListUndoStrings[2], ex);
		}
		return;
	} 
	
	/**
	 * Redo asks for ALL_PERMISSIONS, while the removal itself needed only TABLE_DELETE_ROW.
	 */
	protected Permissions getPermissionsForRedo()
	{
		return Permissions.ALL_PERMISSIONS;
	} 

    private static final long serialVersionUID = -1454051898046861718L;
    private List<SequenceCutter> newCutters;
    private List<SequenceCutter> oldCutters;
    private SequenceCutterList enzymeList;
    private static final String modifyListUndoStrings[];
    // the string table is stored XOR-encoded
    static
    {
    	String encoded[] = { "", "", "", "" };
    	int key[] = { 108, 69, 102, 103, 127 };
    	String as[] = new String[4];
    	for(int n = 0; n < encoded.length; n++)
    	{
    		char chars[] = encoded[n].toCharArray();
    		int pos = 0;
    		if (chars.length > 0) do
    		{
    			// The key cycles every five characters, as in the outer class's table.
    			chars[pos] = (char) (chars[pos] ^ key[pos % 5]);
    			pos++;
    		}
    		while(pos < chars.length);
    		as[n] = new String(chars).intern();
    	}
    	modifyListUndoStrings = as;
    }
}

}
