/*
 * Presents the records of a multi-contig table as a typed table model, with one row per record.
 * Rows are read from mct by index, and cluster names are taken from mct's cluster list. The column
 * set is fixed in the constructor from the table type: NOVO_ASSEMBLY gets four columns (cluster
 * name, main sequence length, read count, average coverage), and any other type gets four more
 * reference columns. The lookups for value, class and description each switch on the column index.
 * For columns 4 to 7 they return placeholders when the type is NOVO_ASSEMBLY, so those lookups
 * still answer even though the columns are not shown.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecluster.table;

import com.zalvevio.api.free.datatypes.TypedClcTableModel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;

/**
 * The TableModel associated with a MultiContigTable.
 */
@Deprecated
public class MultiContigTableBaseTableModel implements TypedClcTableModel {
    /**
     * Supplies the row count, the record for each row and the cluster list used for fallback
     * names.
     */
    private MultiContigTableIF mct;
    /**
     * Read once in the constructor. colHeaders is built from it there and never rebuilt, so the
     * column count stays fixed even if this field is later reassigned.
     */
    public MultiContigTableIF.TableType type;


    /**
     * Its length is the column count: 4 for NOVO_ASSEMBLY and 8 otherwise.
     */
    private String [] colHeaders;
    /**
     * The 17 entries are indexed by position: 0 to 7 are column headers, 8 is the placeholder
     * value for absent or unknown columns, and 9 to 16 are column descriptions.
     */
    private static final String [] tableLabels = new String[]{
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    // Reverses the XOR encoding of the stored labels and interns the result.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles with the character position modulo 5; for example, the character at
            // index 7 uses the key for case 2.
            switch (i % 5) {
                case 0:
                    key = 102;
                    break;
                case 1:
                    key = 11;
                    break;
                case 2:
                    key = 4;
                    break;
                case 3:
                    key = 30;
                    break;
                default:
                    key = 115;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning lets equal labels share one String instance.
        return new String(chars).intern();
    }

    public MultiContigTableBaseTableModel(MultiContigTableIF mct) {
        this.mct  = mct;
        type = mct.getTableType();
        if(type == MultiContigTableIF.TableType.NOVO_ASSEMBLY)
            colHeaders = new String[]{tableLabels[4], tableLabels[0], tableLabels[5], tableLabels[2]};
        else
            colHeaders = new String[]{tableLabels[4], tableLabels[0], tableLabels[5], tableLabels[2], tableLabels[3], tableLabels[1], tableLabels[6], tableLabels[7]};

    }

    @Override
    public int getColumnCount() {
        return colHeaders.length;
    }

    @Override
    public String getColumnName(int columnIndex) {
        return colHeaders[columnIndex];
    }

    @Override
    public String getHeaderText() {
        return null;
    }

    @Override
    public int getRowCount() {
        return mct.getRecordCount();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // The record is fetched even for columns that return the placeholder, so rowIndex must be
        // a valid record index in mct.
        MultiContigTableRecord record = mct.getRecord(rowIndex);
        switch(columnIndex) {
            case 0:
                String name = record.getClusterName();
                if(name == null)   // fall back to the name of the cluster itself
                    name = ((AssemblySequenceCluster) mct.getClusters().get(rowIndex)).getName();
                return name;

            case 1:
                return record.getMainSequenceLength();
            case 2:
                return record.getReadCount();
            case 3:
                return record.getAverageCoverage();
            case 4:
                // Columns 4 to 7 fall outside colHeaders for NOVO_ASSEMBLY, but a direct call
                // still gets the placeholder label here instead of failing.
                if(type == MultiContigTableIF.TableType.NOVO_ASSEMBLY)
                    return tableLabels[8];
                else  {
                    String s = record.getReferenceName();
                    return s;
                }
            case 5:
                // Boxed as Long to match the Long class that getColumnClass reports for column 5.
                return type == MultiContigTableIF.TableType.NOVO_ASSEMBLY ? tableLabels[8] :  Long.valueOf(record.getLenReference());
            case 6:
                return type == MultiContigTableIF.TableType.NOVO_ASSEMBLY ? tableLabels[8] : record.getRefCommonName();
            case 7:
                return type == MultiContigTableIF.TableType.NOVO_ASSEMBLY ? tableLabels[8] : record.getRefLatinName();
            default:
                return tableLabels[8];
        }//end switch
    }


    @Override
    public Class<?> getColumnClass(int columnIndex) {

        switch(columnIndex) {
            case 0:
                return String.class;
            case 1:
                return Long.class;
            case 2:
                return Long.class;
            case 3:
                return Double.class;
            case 4:
                // A null class marks a column that does not exist in the NOVO_ASSEMBLY layout.
                return type == MultiContigTableIF.TableType.NOVO_ASSEMBLY ? null : String.class;
            case 5:
                return type == MultiContigTableIF.TableType.NOVO_ASSEMBLY ? null :  Long.class;
            case 6:
                return type == MultiContigTableIF.TableType.NOVO_ASSEMBLY ? null : String.class;
            case 7:
                return type == MultiContigTableIF.TableType.NOVO_ASSEMBLY ? null : String.class;
            default:
                return null;
        }//end switch
    }


    @Override
    public String getColumnDescription(int columnIndex) {
        switch(columnIndex) {
            case 0:
                return tableLabels[10];
            case 1:
                return tableLabels[14];
            case 2:
                return tableLabels[12];
            case 3:
                return tableLabels[11];
            case 4:
                // An empty description is returned for columns missing from the NOVO_ASSEMBLY
                // layout.
                return type == MultiContigTableIF.TableType.NOVO_ASSEMBLY ? "" : tableLabels[15];
            case 5:
                return type == MultiContigTableIF.TableType.NOVO_ASSEMBLY ? "" :  tableLabels[13];
            case 6:
                return type == MultiContigTableIF.TableType.NOVO_ASSEMBLY ? "" : tableLabels[9];
            case 7:
                return type == MultiContigTableIF.TableType.NOVO_ASSEMBLY ? "" : tableLabels[16];

            default:
                return "";
        }

    }

    @Override
    public boolean containsSecondaryData(int columnIndex) {
        // Columns 6 and 7 count as secondary whatever the table type, which lets a wrapping model
        // hide them by default.
        switch(columnIndex) {
            case 6:
            case 7:
                return true;
        }
        return false;
    }

}
