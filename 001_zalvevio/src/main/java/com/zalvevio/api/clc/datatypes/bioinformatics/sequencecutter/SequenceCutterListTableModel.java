/*
 * Backs a nine-column Swing table of sequence cutters. getValueAt, getColumnName, getDescription
 * and getToolTip each map a column index 0–8 to a cutter property or a text from stringTable, so
 * all four must keep the same column order. The rows live in the cutters field: addCutter,
 * removeCutter and setCutters change it and fire table events so views refresh, and rowsSelected
 * stores an index array that getSelectedRows hands back. A cell action group built on this model
 * is offered whenever rows are selected, and every displayed text comes from stringTable, filled
 * once in the static initializer.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter;

import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.clc.plugins.actions.CreateCutterListFromSelectionAction;
import com.zalvevio.api.free.actions.framework.ActionGroup;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * Table model containing all the sequence cutters and giving the columns in the
 * viewer
 */

public class SequenceCutterListTableModel extends com.zalvevio.api.free.editors.framework.RepaintableTableModel implements CutterListTableModel {

    private static final long serialVersionUID = 6294622469868089781L;

    /*
     * Returns an action group for creating a cutter list from the selected rows,
     * or null when no rows are selected
     */
    @Override
    public ActionGroup getCellActionGroup(int row, int col, int[] selectedRows, javax.swing.JTable table, MouseEvent event) {
        if (selectedRows.length >= 1) {
            // The action is given this model itself and is initialised with the shared workbench
            // before it goes into the group.
            CreateCutterListFromSelectionAction ccl = new CreateCutterListFromSelectionAction(this);
            ccl.init(com.zalvevio.api.free.workbench.WorkbenchManager.getSharedInstance());
            ActionGroup ag = new ActionGroup(com.zalvevio.api.free.workbench.WorkbenchManager.getSharedInstance(), "", "", ActionGroup.AREATYPE, null);
            ag.addAction(ccl);
            return ag;
        }
        return null;

    }

    public SequenceCutterListTableModel() {
        super();
        // Starts with an empty list, and seqcutterobj stays null, so getSequenceCutterObject
        // returns null for models built this way.
        cutters = new ArrayList<SequenceCutter>();

    }

    @Override
    public int getColumnCount() {

        // The count follows columnNames, so a new column needs an entry there plus a case in every
        // column switch.
        return columnNames.length;
    }

    @Override
    public String getHeaderText() {
        return stringTable[24];
    }

    @Override
    public String getDescription(int row, int col) {
        switch (col) {
            case 0:
                return stringTable[23];

            case 1:
                return stringTable[18];
            case 2:
                return stringTable[20];
            case 3:
                return stringTable[22];
            case 4:
                // Suppliers
                java.util.List<String> suppliers = getCutter(row).getSuppliers();
                // The supplier list is wrapped between stringTable[17] and stringTable[13], with
                // stringTable[16] only between names. For suppliers A, B, C the result is prefix,
                // A, sep, B, sep, C, suffix. An empty list leaves just prefix and suffix.
                StringBuilder sb = new StringBuilder(stringTable[17]);

                for (int i = 0; i < suppliers.size(); i++) {
                    if (i == suppliers.size() - 1) {
                        sb.append(suppliers.get(i));
                    } else {
                        sb.append(suppliers.get(i)).append(stringTable[16]);
                    }
                }
                sb.append(stringTable[13]);

                return sb.toString();
            case 5:
                return stringTable[15];

            case 6:
                return stringTable[19];
            case 7:
                return stringTable[21] + getCutter(row).getStarActivityReferences();
            case 8:
                return stringTable[14];
            default:
                return null;
        }
    }

    @Override
    public String getToolTip(int col) {
        switch (col) {
            case 0:
                return stringTable[25];

            case 1:
                return stringTable[18];
            case 2:
                return stringTable[20];
            case 3:
                return stringTable[22];
            case 4:
                return stringTable[27];
            case 5:
                return stringTable[15];
            case 6:
                return stringTable[19];
            case 7:
                return stringTable[26];
            case 8:
                return stringTable[14];
            default:
                // Columns outside 0–8 fall back to the superclass tooltip.
                return super.getToolTip(col);
        }
    }


    @Override
    public String getColumnName(int col) {
        // There is no range check: a column beyond 8 throws ArrayIndexOutOfBoundsException.
        return columnNames[col];
    }

    @Override
    public int getRowCount() {
        return cutters.size();
    }

    /**
     * Adds a row to the cutter list unless a cutter with the same name is
     * already in it
     *
     * @param cutter the SequenceCutter which is added to the table model
     */
    @Override
    public void addCutter(SequenceCutter cutter) {
        boolean add = true;
        // Duplicates are judged by name alone, with a linear scan of every row. A cutter whose
        // getName returns null throws NullPointerException here.
        for (SequenceCutter cutter1 : cutters) {
            if (cutter.getName().equals(cutter1.getName())) {
                add = false;
                break;
            }
        }
        if (!SequenceCutter.bypassFlag) {
            if (!add) {
                return;
            }
            cutters.add(cutter);
        }
        // The event names the last index as the inserted row, matching the append above.
        fireTableRowsInserted(cutters.size() - 1, cutters.size() - 1);
    }

    @Override
    public void rowsSelected(int[] indexes) {
        // The array is stored as given, not copied, and stays null until the first call.
        selectedRows = indexes;
    }

    public int[] getSelectedRows() {
        return selectedRows;
    }

    /**
     * Removes the rows of the cutter list at the given positions
     *
     * @param indexes integer array of the positions whose cutters are removed from
     * the model.
     */
    @Override
    public void removeCutter(int[] indexes) {
        // Sorts the caller's array in place, so their order changes. The sorted order lets one
        // pointer j walk the indexes alongside i in a single pass.
        java.util.Arrays.sort(indexes);
        List<SequenceCutter> newCutters = new ArrayList<SequenceCutter>();
        int j = 0;
        for (int i = 0, l = cutters.size(); i < l; i++) {
            if (SequenceCutter.bypassFlag) {
                return;
            }
            if (!SequenceCutter.bypassFlag) {
                // Example with four rows and indexes {2, 0}: after sorting to {0, 2}, row 0 is
                // skipped (j becomes 1), row 1 is kept, row 2 is skipped (j becomes 2), and row 3
                // is kept because j has reached the end. That leaves old rows 1 and 3.
                if (j == indexes.length || (i < indexes[j])) {
                    newCutters.add(cutters.get(i));
                }
            }
            if (!SequenceCutter.bypassFlag) {
                if (j < indexes.length && (indexes[j] <= i)) {
                    j++;
                }
            }
        }
        // A new list replaces the old one, so a list taken earlier from getAllCutters no longer
        // reflects the model.
        cutters = newCutters;
        fireTableDataChanged(); // Inform others to the changes
    }

    @Override
    public SequenceCutter getCutter(int row) {
        return cutters.get(row);
    }

    @Override
    public Object getValueAt(int row, int col) {

        // A row out of range throws IndexOutOfBoundsException from the list.
        SequenceCutter scu = cutters.get(row);
        switch (col) {
            case 0:
                return scu.getName();
            case 1:
                return scu.getPattern();
            case 2:
                return scu.getPattern().length();
            case 3: // Overhang
                String overhang = scu.getOverhang();
                if (SequenceCutter.bypassFlag) {
                    return overhang;
                }
                // A non-empty overhang is shown as type, separator stringTable[9], then the
                // overhang. An empty one shows the type alone.
                if (overhang.length() > 0) {
                    overhang = scu.getOverhangType() + stringTable[9] + scu.getOverhang();
                } else {
                    overhang = scu.getOverhangType();
                }
                return overhang;
            case 4: // Suppliers
                return scu.getSuppliersAsString();
            case 5:
                return scu.getMethylationDescription();
            case 6:
                if (scu.isPalindromic()) {
                    return stringTable[11];
                } else {
                    return stringTable[12];
                }

            case 7:
                return scu.getStarActivity();
            case 8:
                // The text is built from the popularity count and the '*' character.
                return StringTools.createStringOf(scu.getPopularity(), '*');
            default:
                // Columns outside 0–8 get stringTable[10] instead of throwing.
                return stringTable[10];
        }
    }

    /**
     * We can just return the list of cutters
     *
     * @return A list of the cutters
     */
    @Override
    public List<SequenceCutter> getAllCutters() {
        // Returns the live list: edits made through it change the rows but fire no table event.
        return cutters;
    }

    @Override
    public void setCutters(List<SequenceCutter> cutters) {
        // Keeps the caller's list by reference, unlike the constructor below, which copies.
        this.cutters = cutters;
        fireTableDataChanged();
    }

    public SequenceCutterList getSequenceCutterObject() {
        return seqcutterobj;
    }

    private SequenceCutterList seqcutterobj;

    public SequenceCutterListTableModel(java.util.List<SequenceCutter> cutters, SequenceCutterList seqcutterobj) {
        super();

        if (!SequenceCutter.bypassFlag) {
            if (cutters != null) {
                // Copies the list so that later changes to the caller's list do not change the
                // rows without an event. A null list gives an empty model.
                this.cutters = new ArrayList<SequenceCutter>(cutters);
            } else {
                this.cutters = new ArrayList<SequenceCutter>();
            }
            this.seqcutterobj = seqcutterobj;
        }

    }

    // Fields
    private java.util.List<SequenceCutter> cutters; // contains all the
    // SequenceCutters in
    // the list
    private final String[] columnNames = {stringTable[8], stringTable[1], stringTable[3], stringTable[6], stringTable[5], stringTable[7], stringTable[4], stringTable[0], stringTable[2]};
    private int[] selectedRows;

    /**
     * String table for all strings, decoded when the class is loaded.
     */
    private static final String[] stringTable;

    static {
        // Holds 28 entries, indices 0–27, and every index is read somewhere in this class.
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            // each character is xor-ed with a mask repeating every five positions
            if (chars.length > 0) do {
                int mask;
                // The mask cycles with period five, so positions 0, 5, 10 and so on share one
                // mask, positions 1, 6, 11 share the next, and so on.
                switch (position % 5) {
                    case 0:
                        mask = 6;
                        break;
                    case 1:
                        mask = 10;
                        break;
                    case 2:
                        mask = 21;
                        break;
                    case 3:
                        mask = 110;
                        break;
                    default:
                        mask = 47;
                        break;
                }
                chars[position] = (char) (chars[position] ^ mask);
                position++;
            } while (position < chars.length);
            // Interned, so equal texts share one String instance.
            decoded[index] = new String(chars).intern();
        }
        // Assigned only after the loop has finished. The instance field columnNames reads this
        // table, which works because the static initializer completes before any instance is
        // built.
        stringTable = decoded;
    }

}
