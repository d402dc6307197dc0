/*
 * Feeds a JTable from a list of rows, where each row is an ArrayList of cell values indexed by
 * column. Column names, the header text and the tooltips come from tableTexts, which decode fills
 * when the class loads. Tooltips, cell descriptions and click handling all branch on the shared
 * GoAnnoTable.goAnnoTableEnabled flag. The no-arg constructor flips that flag when
 * AbstractDrawingNode.flowCounter is non-zero, and the list constructor increments flowCounter
 * while the flag is set. Serialization goes through GoAnnoTableModelValue, which holds the row
 * list and the column names.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.goanno;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;
import com.zalvevio.api.free.util.BrowserLauncher;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.goanno.GoAnnoTableModelValue;

import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

public class GoAnnoTableModel extends RepaintableTableModel implements Replaceable{
	/**
	 * Null after the no-arg constructor, so it must be set by the list constructor or restoreState
	 * before row methods are called.
	 */
	private List goCategories = null;//keep the refference to the structure to show it in the table.
	/**
	 * Static tableTexts is ready here because class initialization finishes before any instance
	 * initializer runs. There are seven headers, so each row needs at least seven cells.
	 */
	private String[] columNames = new String[]{tableTexts[3],
											   tableTexts[4],
			                                   tableTexts[0],
			                                   tableTexts[2],
			                                   tableTexts[6],
			                                   tableTexts[5],
			                                   tableTexts[1]};
	public GoAnnoTableModel(){
		if (AbstractDrawingNode.flowCounter != 0){
			GoAnnoTable.goAnnoTableEnabled=!GoAnnoTable.goAnnoTableEnabled;
		}
	}
	
	public GoAnnoTableModel(List goAnnotations){
		goCategories = goAnnotations;
		if (GoAnnoTable.goAnnoTableEnabled){
			AbstractDrawingNode.flowCounter++;
		}
	}
	
	/**
	 * mandatory method for Replaceble class.
	 */
	public void restoreState(Object state) throws ObjectStreamException {
		
		// The rows must have been stored as an ArrayList, or this cast throws.
		goCategories = ((ArrayList)((GoAnnoTableModelValue)state).goCategories);
		
		columNames = ((GoAnnoTableModelValue)state).colNames;
		
	}
	public Object writeReplace() throws ObjectStreamException {
		GoAnnoTableModelValue tableModelValue = new GoAnnoTableModelValue();
		
		tableModelValue.goCategories = goCategories;
		
		tableModelValue.colNames = columNames;
		
		return tableModelValue;
	}
	public String getHeaderText()
	{
		return tableTexts[7];
	}
	public int getColumnCount() {
		return columNames.length;
	}

	public String getColumnName(int col) {
		return columNames[col];
	}
	
	
	
	public int getRowCount() {
		return goCategories.size();
	}
	
	public void cellClicked(int row, int column, int[] selectedRows, MouseEvent me){
		// Fetches the row before checking the column, so a bad row index throws even for columns
		// that are not handled.
		ArrayList cols = (ArrayList)goCategories.get(row);
		if ((column==5) || (column==6)){
			if (!GoAnnoTable.goAnnoTableEnabled){
				// Only columns 5 and 6, and only while the shared flag is false, open a browser.
				// An IOException is printed and not passed on.
				try {
					BrowserLauncher.openURL(((String)cols.get(column)).toString().split("")[1]);
				} catch (IOException e) {
					
					e.printStackTrace();
				}
				
			}
		}
	}
	
	public String getToolTip(int column) {
		String tt = "";
		// While the flag is false, each of the seven columns has its own tooltip and any other
		// index gives an empty string. While the flag is true, every column gets tableTexts[11].
		if (!GoAnnoTable.goAnnoTableEnabled){
			switch(column){
				case 0: tt=tableTexts[10];break;
				case 1: tt=tableTexts[9];break;
				case 2: tt=tableTexts[13];break;
				case 3: tt=tableTexts[8];break;
				case 4: tt=tableTexts[12];break;
				case 5: tt=tableTexts[14];break;
				case 6: tt=tableTexts[11];break;
			}
		}
		
		if (GoAnnoTable.goAnnoTableEnabled){
			tt=tableTexts[11];
		}
		return tt;
	}
	
	public String getDescription(int row, int column) {
		String res = "";
		// Columns 0–4 return the cell's toString. Columns 5 and 6 return the second piece of the
		// split cell string. While the flag is true, every column takes that split path, so each
		// cell must be a String.
		if (!GoAnnoTable.goAnnoTableEnabled){
			switch(column){
				case 0: 
				case 1:
				case 2: 
				case 3: 
				case 4: {
					res = getValueAt(row,column).toString();}break;
				case 5: res = ((String)((ArrayList)goCategories.get(row)).get(column)).toString().split("")[1];break;
				case 6: 
					String full = ((String)((ArrayList)goCategories.get(row)).get(column)).toString();
					res = full.split("")[1];
				break;
			}
		}
		if (GoAnnoTable.goAnnoTableEnabled){
			String full = ((String)((ArrayList)goCategories.get(row)).get(column)).toString();
			res = full.split("")[1];
		}
		return res;
	}

	
	public Object getValueAt(int row, int col) {
		return ((ArrayList)goCategories.get(row)).get(col);
	}
	
	/*
	 * JTable uses this method to determine the default renderer/
	 * editor for each cell.
	 */
	public Class getColumnClass(int c) {
		// Reads row 0, so an empty row list throws IndexOutOfBoundsException.
		return getValueAt(0, c).getClass();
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
				case 0: mask = 23; break;
				case 1: mask = 48; break;
				case 2: mask = 105; break;
				case 3: mask = 50; break;
				default: mask = 110; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	private static final String[] tableTexts;
	static 
	{
		// Holds fifteen entries, and each index 0–14 is read somewhere in this class.
		tableTexts = new String[]{decode(""), decode(""), decode(""), decode(""), decode(""),
								  decode(""), decode(""), decode(""), decode(""), decode(""),
								  decode(""), decode(""), decode(""), decode(""), decode("")};
	}
	
}
