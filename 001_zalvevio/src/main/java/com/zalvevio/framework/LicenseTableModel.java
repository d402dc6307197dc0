/*
 * A Swing table model that lists the licenses held by a Flags source, one row per license. Columns
 * 0 to 4 show the license's five display values, and column 5 shows a BooleanPair tick state.
 * reload() copies the license map's values into an array and builds a parallel array of row
 * states, so both arrays always have the same length. Column 5 is editable only where a row's
 * secondary flag is set, and an edit changes the primary flag, which getMaxCount then uses. Column
 * titles come from NAMES, which the static initializer fills before any instance field initializer
 * reads it.
 */
package com.zalvevio.framework;

import java.util.Collection;

import javax.swing.table.AbstractTableModel;

import com.zalvevio.baseimplementation.license.Flags;
import com.zalvevio.baseimplementation.license.License;

/**
 * TableModel that displays the list of licenses.
 */
public class LicenseTableModel extends AbstractTableModel{

    private static final long serialVersionUID = 3907744283804146294L;

    static {
        // Fills a six-slot array by running one character-transform loop per source string and
        // interning each result. The slot to fill and the next branch to take are carried across
        // passes of the labelled loop.
        String[] decoded = new String[6];
        String[] target = decoded;
        int slot = 0;
        String encoded = "";
        // -1 makes the first pass take the default branch, which writes slot 0 and moves on to
        // case 0 and slot 1.
        int nextCase = -1;
        decode: while (true) {
            int currentCase = nextCase;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int mode;
            // A one-character input starts directly in transform mode; any other input first
            // checks whether pos has already reached limit.
            if (length == 1) {
                mode = 0;
            } else {
                mode = 1;
            }
            while (true) {
                if (mode == 0) {
                    char[] work = buffer;
                    int index = pos;
                    while (true) {
                        char ch = work[index];
                        int mask;
                        // The mask cycles through five values by position, for example pos 7 gives
                        // 7 % 5 = 2 and mask 94, and each character is XORed with its mask in
                        // place.
                        switch (pos % 5) {
                            case 0:
                                mask = 33;
                                break;
                            case 1:
                                mask = 57;
                                break;
                            case 2:
                                mask = 94;
                                break;
                            case 3:
                                mask = 42;
                                break;
                            default:
                                mask = 84;
                                break;
                        }
                        work[index] = (char) (ch ^ mask);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        index = limit;
                    }
                    mode = 1;
                    continue;
                }
                // Once every character has been transformed, the buffer becomes the string for the
                // current slot.
                if (limit <= pos) {
                    String value = new String(buffer).intern();
                    // The chain runs default, 0, 1, 2, 3, 4 and fills slots 0 to 5 in that order,
                    // each branch pointing target and slot at the next entry.
                    switch (currentCase) {
                        case 0:
                            target[slot] = value;
                            target = decoded;
                            slot = 2;
                            encoded = "";
                            nextCase = 1;
                            continue decode;
                        case 1:
                            target[slot] = value;
                            target = decoded;
                            slot = 3;
                            encoded = "";
                            nextCase = 2;
                            continue decode;
                        case 2:
                            target[slot] = value;
                            target = decoded;
                            slot = 4;
                            encoded = "";
                            nextCase = 3;
                            continue decode;
                        case 3:
                            target[slot] = value;
                            target = decoded;
                            slot = 5;
                            encoded = "";
                            nextCase = 4;
                            continue decode;
                        case 4:
                            target[slot] = value;
                            // NAMES is assigned only after all six slots hold values, so later
                            // readers never see a partly filled array.
                            NAMES = decoded;
                            break decode;
                        default:
                            target[slot] = value;
                            target = decoded;
                            slot = 1;
                            encoded = "";
                            nextCase = 0;
                            continue decode;
                    }
                }
                mode = 0;
            }
        }
    }
    /**
     * Titles are reordered: column 0 gets NAMES[4], column 1 NAMES[2], column 2 NAMES[1], column 3
     * NAMES[5], column 4 NAMES[0] and column 5 NAMES[3].
     */
    private String[] columnNames = new String[]{NAMES[4], NAMES[2],
                                                NAMES[1], NAMES[5],
                                                NAMES[0], NAMES[3]};

    /**
     * Indexed by row, in the iteration order of the license map's values at the last reload.
     */
    private License[] licenses;
    /**
     * Runs parallel to licenses, with one tick pair per row at the same index.
     */
    private BooleanPair[] rowStates;


    private Flags licenseManager;
    
	/**
	 * Loads at once, so the row count and row states are valid as soon as the model exists.
	 */
	public LicenseTableModel(Flags licenseManager) {
        this.licenseManager = licenseManager;
        reload();
    }

    public void reload(){
    	
    	// Takes a fresh snapshot on each call; both arrays are replaced and any earlier ticks are
    	// lost.
    	Collection<License> licenseCollection = licenseManager.getLicenseMap().values();
    	licenses = new License[licenseCollection.size()];
 
    	int i = 0;
    	for (License license : licenseCollection) {
			licenses[i]=license;
			i++;
		}
    	// Setup ticks
        rowStates = new BooleanPair[licenses.length];
        for (int j = 0; j < rowStates.length; j++) {
            // A license that is enabled with count 3 starts as (true, true), ticked and editable;
            // a disabled license or one with count 0 starts as (false, false).
            if (licenses[j].isEnabled() && licenses[j].getCount()>0) rowStates[j] = new BooleanPair(true,true);
            else rowStates[j] = new BooleanPair(false,false);
        }
    }


    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public int getRowCount() {
        return licenses.length;
    }

    @Override
    public String getColumnName(int col) {
        return columnNames[col];
    }

    /**
     * Only column 5 is editable, and only in rows whose secondary flag was set at reload, meaning
     * the license was enabled and had a positive count.
     */
    @Override
    public boolean isCellEditable(int row, int col) {
    	//Note that the data/cell address is constant,
    	//no matter where the cell appears onscreen.
        return col==5&& rowStates[row].getSecondary();
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
        // The value must be a Boolean for column 5; other columns ignore the value but still fire
        // an update for that cell.
        if (col==5)rowStates[row].setPrimary(((Boolean)value).booleanValue());
        fireTableCellUpdated(row, col);
    }

    @Override
    public Class getColumnClass(int c) {
        // Reads row 0, so this requires at least one row; for column 5 it gives the BooleanPair
        // class.
        return getValueAt(0, c).getClass();
    }

    @Override
    public Object getValueAt(int row, int col) {
        // Column numbers are data addresses and are not affected by the on-screen column order;
        // any column outside 0 to 5 yields an empty string.
        License data = licenses[row];
        switch (col){
            case 0:return data.getFirstDisplayValue();
            case 1:return data.getSecondDisplayValue();
            case 2:return data.getThirdDisplayValue();
            case 3:return data.getFourthDisplayValue();
            case 4:return data.getFifthDisplayValue();
            case 5:return rowStates[row];
        }
        return "";
    }
    
    /**
     * Returns the model's own array, so changes made through it show up in the table.
     */
    public License[] getLicenses() {
		return licenses;
	}

    public License getLicense(int row) {
		return licenses[row];
	}
    
    public BooleanPair[] getRowStates() {
        return rowStates;
    }
    
    /**
     * Returns the highest count among rows whose primary flag is ticked, or 0 if none is ticked;
     * for counts 2, 5, 3 with ticks true, false, true the result is 3.
     */
    public int getMaxCount(){
        int aggregatedCount = 0;
    	for (int index = 0; index < licenses.length; index++) {
    	    if(!rowStates[index].getPrimary()){continue;}
            if(licenses[index].getCount() > aggregatedCount){
                aggregatedCount = licenses[index].getCount(); 
            }
        }
    	return aggregatedCount;
    }
    
    /**
     * Checks every row, ticked or not, and returns true if at least one license is flagged.
     */
    public boolean hasFlagged(){
        boolean aggregatedFlagged = false;
    	for (int index = 0; index < licenses.length; index++) {
    	    if(licenses[index].isFlagged()){aggregatedFlagged=true;}
        }
    	return aggregatedFlagged;
    }
    /**
     * Set once by the static initializer and read by columnNames in each instance.
     */
    private static final String[] NAMES;

}
