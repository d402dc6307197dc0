/*
 * Wraps a Swing AbstractTableModel as an AbstractClcObject so it can be stored. writeReplace
 * writes the base-class state and the table into a GoAnnoTableValue, and restoreState reads both
 * back in the same order. The public static goAnnoTableEnabled flag lives here, but
 * GoAnnoTableModel toggles and reads it.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.goanno;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.goanno.GoAnnoTableValue;

import java.io.ObjectStreamException;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class GoAnnoTable extends AbstractClcObject implements Replaceable
{
	/**
	 * Static, so one value is shared by every table and every GoAnnoTableModel.
	 */
	public static boolean goAnnoTableEnabled = false;
	/**
	 * Stays null after the no-arg constructor until restoreState sets it.
	 */
	private AbstractTableModel table = null;
	private static final long serialVersionUID = 2890757278325893122L;
	public GoAnnoTable()
	{
	}
	public GoAnnoTable(AbstractTableModel table)
	{
		this.table = table;
	}
	public TableModel getTableModel_2()
	{
		return table;
	}
	/**
	 * classKey is set by the static initializer when the class loads.
	 */
	public String getClassKey(){
		return classKey;
	}
	
	public void restoreState(Object state) throws ObjectStreamException {
		
		// Base-class fields are restored before the table.
		super.restoreStateClcObject((GoAnnoTableValue)state);
		
		// Throws ClassCastException if the stored table is not an AbstractTableModel.
		table = (AbstractTableModel)((GoAnnoTableValue)state).goAnnoTable;
		
	}

	public Object writeReplace() throws ObjectStreamException {
		GoAnnoTableValue tableValue = new GoAnnoTableValue();
		
		super.writeReplaceClcObject(tableValue);
		
		tableValue.goAnnoTable = table;
		
		return tableValue;
	}
	
	// Decodes a string stored XOR-masked with a five-value key.
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
				case 0: mask = 5; break;
				case 1: mask = 87; break;
				case 2: mask = 9; break;
				case 3: mask = 58; break;
				default: mask = 99; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	private static final String classKey;
	static 
	{
		// Runs once when the class loads, so getClassKey always returns the same interned string.
		classKey = decode("");
	}

}
