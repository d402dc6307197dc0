/*
 * Presents a list of BLAST results as a summary table with one row per result and 17 columns of
 * best-hit statistics. Each cell is fetched by row index from a per-statistic list on
 * BlastOutputList. Errors in that lookup become fallback values instead of being thrown, so a
 * missing statistic shows as empty text, -1 or null. The public static loadCount is also read by
 * BlastOutputBaseTableModel, so creating models of this class can change how models of both
 * classes behave afterwards.
 */
package com.zalvevio.api.clc.algorithms.blast3;

import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutputList;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.ClcTableModel;

public final class BlastOutputListBaseTableModel implements ClcTableModel
{
    /**
     * One header per column; its 17 entries set getColumnCount and must match cases 0 to 16 in
     * getValueAt.
     */
    private String[] colHeaders;
    private final BlastOutputList blastOutputs;
    /**
     * Raised by one in each constructor call made while AbstractDrawingNode.guardCounter is
     * nonzero, and never reset in this class; both table models read it as a flag and take other
     * branches when it is nonzero.
     */
    public static int loadCount;
    private static final String[] stringTable;
    
    public BlastOutputListBaseTableModel(final BlastOutputList blastOutputs) {
        this.colHeaders = new String[] { BlastOutputListBaseTableModel.stringTable[12], BlastOutputListBaseTableModel.stringTable[14], BlastOutputListBaseTableModel.stringTable[17], BlastOutputListBaseTableModel.stringTable[5], BlastOutputListBaseTableModel.stringTable[6], BlastOutputListBaseTableModel.stringTable[15], BlastOutputListBaseTableModel.stringTable[16], BlastOutputListBaseTableModel.stringTable[13], BlastOutputListBaseTableModel.stringTable[3], BlastOutputListBaseTableModel.stringTable[9], BlastOutputListBaseTableModel.stringTable[2], BlastOutputListBaseTableModel.stringTable[11], BlastOutputListBaseTableModel.stringTable[4], BlastOutputListBaseTableModel.stringTable[10], BlastOutputListBaseTableModel.stringTable[1], BlastOutputListBaseTableModel.stringTable[8], BlastOutputListBaseTableModel.stringTable[7] };
        this.blastOutputs = blastOutputs;
        if (AbstractDrawingNode.guardCounter != 0) {
            ++BlastOutputListBaseTableModel.loadCount;
        }
    }
    
    @Override
    public int getColumnCount() {
        return this.colHeaders.length;
    }
    
    @Override
    public int getRowCount() {
        // Rows follow asList(), and the statistic lists are indexed by the same row number; a
        // shorter list makes that row's cell fall back.
        return this.blastOutputs.asList().size();
    }
    
    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        // Read once so every branch of one call sees the same counter value.
        final int flag = BlastOutputListBaseTableModel.loadCount;
        switch (columnIndex) {
            // Only NullPointerException is caught here, so a row past the end of the name list
            // throws IndexOutOfBoundsException instead of showing an empty name.
            case 0: {
                try {
                    return this.blastOutputs.getQuerySequenceNames().get(rowIndex);
                }
                catch (NullPointerException e) {
                    return "";
                }
            }
            case 1: {
                try {
                    // Any failure, including an index past the end, shows -1 hits.
                    return this.blastOutputs.getNumHits().get(rowIndex);
                }
                catch (Exception e2) {
                    return -1;
                }
            }
            // The lowest E-value may be stored as a Double or as text; text is parsed, e.g. "1e-5"
            // becomes 1.0E-5. A null entry is returned as null, and text that does not parse
            // throws NumberFormatException, which the outer catch turns into null.
            case 2: {
                try {
                    final Object currentObj = this.blastOutputs.getLowestEValues().get(rowIndex);
                    try {
                        if (flag != 0 || currentObj == null) {
                            return currentObj;
                        }
                    }
                    catch (NullPointerException e6) {
                        // The inner catches only rethrow, so a NullPointerException still reaches
                        // the outer catch and yields null.
                        throw e6;
                    }
                    try {
                        if (!(currentObj instanceof Double)) {
                            final double d = Double.parseDouble((String)currentObj);
                            return new Double(d);
                        }
                        return currentObj;
                    }
                    catch (NullPointerException ex) {
                        throw ex;
                    }
                }
                catch (Exception e8) {
                    return null;
                }
            }
            case 3: {
                try {
                    // Text columns share one pattern: any exception during the lookup shows an
                    // empty string.
                    return this.blastOutputs.getLowestEValueAccs().get(rowIndex);
                }
                catch (Exception e2) {
                    return "";
                }
            }
            case 4: {
                try {
                    return this.blastOutputs.getLowestEValueDescs().get(rowIndex);
                }
                catch (Exception e2) {
                    return "";
                }
            }
            // Both paths return the entry unchanged, whether text, number or null; only an
            // exception in the lookup turns into null.
            case 5: {
                try {
                    final Object currentObj = this.blastOutputs.getGreatestIdentityPercentages().get(rowIndex);
                    try {
                        if (flag != 0 || currentObj instanceof String) {
                            return currentObj;
                        }
                    }
                    catch (NullPointerException ex2) {
                        throw ex2;
                    }
                    return currentObj;
                }
                catch (Exception e8) {
                    return null;
                }
            }
            case 6: {
                try {
                    return this.blastOutputs.getGreatestIdentityPercentageAccs().get(rowIndex);
                }
                catch (Exception e2) {
                    return "";
                }
            }
            case 7: {
                try {
                    return this.blastOutputs.getGreatestIdentityPercentageDescs().get(rowIndex);
                }
                catch (Exception e2) {
                    return "";
                }
            }
            // Same pass-through as column 5: the entry is returned as stored.
            case 8: {
                try {
                    final Object currentObj = this.blastOutputs.getGreatestPositivePercentages().get(rowIndex);
                    try {
                        if (flag != 0 || currentObj instanceof String) {
                            return currentObj;
                        }
                    }
                    catch (NullPointerException ex3) {
                        throw ex3;
                    }
                    return currentObj;
                }
                catch (Exception e8) {
                    return null;
                }
            }
            case 9: {
                try {
                    return this.blastOutputs.getGreatestPositivePercentageAccs().get(rowIndex);
                }
                catch (Exception e2) {
                    return "";
                }
            }
            case 10: {
                try {
                    return this.blastOutputs.getGreatestPositivePercentageDescs().get(rowIndex);
                }
                catch (Exception e2) {
                    return "";
                }
            }
            case 11: {
                try {
                    // Same pass-through as column 5 for the greatest hit length.
                    final Object currentObj = this.blastOutputs.getGreatestHitLengths().get(rowIndex);
                    try {
                        if (flag != 0 || currentObj instanceof String) {
                            return currentObj;
                        }
                    }
                    catch (NullPointerException ex4) {
                        throw ex4;
                    }
                    return currentObj;
                }
                catch (Exception e8) {
                    return null;
                }
            }
            case 12: {
                try {
                    return this.blastOutputs.getGreatestHitLengthAccs().get(rowIndex);
                }
                catch (Exception e2) {
                    return "";
                }
            }
            case 13: {
                try {
                    return this.blastOutputs.getGreatestHitLengthDescs().get(rowIndex);
                }
                catch (Exception e2) {
                    return "";
                }
            }
            // Unlike the other numeric columns, a failed bit score lookup shows an empty string
            // instead of null.
            case 14: {
                try {
                    return this.blastOutputs.getGreatestBitScores().get(rowIndex);
                }
                catch (Exception e2) {
                    return "";
                }
            }
            case 15: {
                try {
                    return this.blastOutputs.getGreatestBitScoresAccs().get(rowIndex);
                }
                catch (Exception e2) {
                    return "";
                }
            }
            case 16: {
                try {
                    return this.blastOutputs.getGreatestBitScoresDescs().get(rowIndex);
                }
                catch (Exception e2) {
                    return "";
                }
            }
            // A column outside 0 to 16 gets the fixed text at table index 0 instead of an
            // exception.
            default: {
                return BlastOutputListBaseTableModel.stringTable[0];
            }
        }
    }
    
    @Override
    public String getColumnName(final int column) {
        // Unlike getValueAt, an index outside 0 to 16 throws here.
        return this.colHeaders[column];
    }
    
    @Override
    public String getHeaderText() {
        // Returns null, so this table offers no header text.
        return null;
    }
    
    static {
        // Each entry goes through decode into an 18-slot table, whose positions the headers and
        // the default cell use.
        final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        final String[] table = new String[18];
        for (int index = 0; index < encoded.length; ++index) {
            table[index] = decode(encoded[index]);
        }
        stringTable = table;
    }
    
    // Reverses the XOR encoding of the string constants.
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; ++index) {
            final int key;
            // The key is picked by character position modulo 5, so each position in the cycle
            // always uses the same key; XOR with the same key twice gives back the input.
            switch (index % 5) {
                case 0: {
                    key = 28;
                    break;
                }
                case 1: {
                    key = 72;
                    break;
                }
                case 2: {
                    key = 47;
                    break;
                }
                case 3: {
                    key = 51;
                    break;
                }
                default: {
                    key = 124;
                    break;
                }
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }
}
