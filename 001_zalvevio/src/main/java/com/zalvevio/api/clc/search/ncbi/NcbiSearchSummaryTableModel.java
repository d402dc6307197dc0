/*
 * Shows a list of sequence database summaries as a five-column table, one summary per row.
 * getValueAt picks the summary by row and one of its fields by column, and turns the length text
 * into an Integer. Column titles come from a static array filled when the class loads; each
 * instance puts them in display order in columnNames, whose size sets the column count.
 */
package com.zalvevio.api.clc.search.ncbi;

import com.zalvevio.api.clc.search.SeqDbSummary;
import com.zalvevio.api.clc.search.SummaryTableModel;

import java.util.List;

/**
 * Summary table model for NCBI search results.
 */
public class NcbiSearchSummaryTableModel extends SummaryTableModel {

    /**
     * Create a table model with the specified summaries
     *
     * @param sums The summaries to display in the table model
     */
    public NcbiSearchSummaryTableModel(List<SeqDbSummary> sums) {
        super(sums);
    }

    /**
     * Entry i titles the column whose value getValueAt returns in case i. Reordering these entries
     * without changing the switch would mislabel columns.
     */
    String[] columnNames =
            {columnTitles[1], columnTitles[3],
                    columnTitles[0], columnTitles[2],
                    columnTitles[4]};

    @Override
    public int[] getColumnSizes() {
        return new int[]{};
    }

    @Override
    public String getColumnName(int col) {
        return columnNames[col];
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public Object getValueAt(int x, int y) {
        // The length is parsed on every call, even though only column 4 uses it. Null, empty or
        // non-numeric text leaves -1: "abc" gives -1, while "1520" gives 1520.
        String lengthObj = summaries.get(x).length;
        Integer length = new Integer(-1);
        if ((lengthObj != null &&
                (lengthObj.length() > 0))
                ) {
            try {
                length = Integer.valueOf(lengthObj);
            } catch (Exception e) {
                // Not a number do not convert then
            }
        }

        // x is the row index and y the column index; any column outside 0 to 4 returns null.
        switch (y) {
            case 0:
                return summaries.get(x).arrivalOrder;
            case 1:
                return summaries.get(x).accession;
            case 2:
                return summaries.get(x).definition;
            case 3:
                return summaries.get(x).updateDate;
            case 4:
                return length;
            default:
                return null;

        }
    }

    private static final long serialVersionUID = 4893796063866358803L;

    /**
     * Filled in the static block, so it is set before any constructor runs and the columnNames
     * initializer can read it.
     */
    private static final String[] columnTitles;

    static {
        // Decodes the masked string constants character by character
        String[] tmp = new String[5];
        for (int i = 0; i < tmp.length; i++) {
            String currentString = "";
            char[] currentChars = currentString.toCharArray();
            for (int strIdx = 0; strIdx < currentChars.length; strIdx++) {
                currentChars[strIdx] =
                        (char) (currentChars[strIdx] ^ ((strIdx % 5 == 0) ? 0x34 :
                                (strIdx % 5 == 1) ? 0x3b :
                                        (strIdx % 5 == 2) ? 0x3b : (strIdx % 5 == 3) ? 0x4d : 0x13));
            }
            tmp[i] = new String(currentChars).intern();
        }
        columnTitles = tmp;
    }
}
