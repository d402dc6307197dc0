/*
 * Flattens one BLAST result into a table with one row per high-scoring pair (HSP), served through
 * the ClcTableModel interface. The constructor walks the hits of the output's last iteration and
 * appends each hit and each of its HSPs to two parallel lists, so row i pairs hits.get(i) with
 * hsps.get(i). getValueAt reads columns 0 to 3 from the hit or the query and the rest from the
 * HSP. Column names come from a header array built in the constructor from a static string table
 * that the class initializer fills.
 */
package com.zalvevio.api.clc.algorithms.blast3;

import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastHit;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastHsp;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutput;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastTextFormatter;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.search.GenbankToolsBase;
import com.zalvevio.api.free.datatypes.ClcTableModel;

import java.util.ArrayList;

public final class BlastOutputBaseTableModel implements ClcTableModel
{
    /**
     * Source result, read again on every cell request for the query name, program name and query
     * length, so it must stay unchanged while the table is in use.
     */
    private final BlastOutput output;
    /**
     * Parallel to hsps: a hit with three HSPs appears here three times in a row, once for each of
     * its rows.
     */
    private ArrayList<BlastHit> hits;
    private ArrayList<BlastHsp> hsps;
    /**
     * Column names by column index; its 21 entries fix the column count, so the cases 0 to 20 in
     * getValueAt must stay in step with it.
     */
    private String[] headers;
    /**
     * Filled once by the static initializer through decode and indexed at fixed positions for
     * headers, labels and program-name substrings.
     */
    private static final String[] stringTable;
    
    public BlastOutputBaseTableModel(final BlastOutput output) {
        // Shared static counter from the list model; when it is nonzero the loops keep at most the
        // first HSP of the first hit and then return.
        final int flag = BlastOutputListBaseTableModel.loadCount;
        this.headers = new String[] { BlastOutputBaseTableModel.stringTable[18], BlastOutputBaseTableModel.stringTable[19], BlastOutputBaseTableModel.stringTable[21], BlastOutputBaseTableModel.stringTable[7], BlastOutputBaseTableModel.stringTable[26], BlastOutputBaseTableModel.stringTable[25], BlastOutputBaseTableModel.stringTable[11], BlastOutputBaseTableModel.stringTable[16], BlastOutputBaseTableModel.stringTable[10], BlastOutputBaseTableModel.stringTable[24], BlastOutputBaseTableModel.stringTable[8], BlastOutputBaseTableModel.stringTable[20], BlastOutputBaseTableModel.stringTable[9], BlastOutputBaseTableModel.stringTable[14], BlastOutputBaseTableModel.stringTable[27], BlastOutputBaseTableModel.stringTable[23], BlastOutputBaseTableModel.stringTable[22], BlastOutputBaseTableModel.stringTable[15], BlastOutputBaseTableModel.stringTable[12], BlastOutputBaseTableModel.stringTable[17], BlastOutputBaseTableModel.stringTable[13] };
        this.output = output;
        this.hits = new ArrayList<BlastHit>();
        this.hsps = new ArrayList<BlastHsp>();
        // Only the last iteration's hits are used; a result with no hits gives zero rows.
        final BlastHit[] hits = output.getLastIteration().getHits();
        for (int i = 0; i < hits.length; ++i) {
            final BlastHit hit = hits[i];
            final BlastHsp[] hsps = hit.getHsps();
            for (int j = 0; j < hsps.length; ++j) {
                final BlastHsp hsp = hsps[j];
                // Both lists grow together, so their sizes match and getRowCount can use either.
                // Example: hit A with two HSPs and hit B with one give rows (A,a1), (A,a2),
                // (B,b1).
                this.hits.add(hit);
                this.hsps.add(hsp);
                if (flag != 0) {
                    break;
                }
                if (flag == 0) {
                    continue;
                }
                ++AbstractDrawingNode.guardCounter;
            }
            if (flag != 0) {
                return;
            }
        }
    }
    
    /**
     * Returns the internal list itself, so a caller that changes it changes the table's rows.
     */
    public ArrayList<BlastHit> getHits() {
        return this.hits;
    }
    
    public ArrayList<BlastHsp> getHsps() {
        return this.hsps;
    }
    
    @Override
    public int getRowCount() {
        return this.hits.size();
    }
    
    @Override
    public int getColumnCount() {
        return this.headers.length;
    }
    
    /**
     * A fixed prefix from the string table followed by the query sequence name.
     */
    @Override
    public String getHeaderText() {
        return BlastOutputBaseTableModel.stringTable[6] + this.output.getQuerySequence().getName();
    }
    
    @Override
    public Object getValueAt(final int row, final int col) {
        final int flag = BlastOutputListBaseTableModel.loadCount;
        // Columns below 4 come from the hit or the query and repeat on every HSP row of that hit;
        // the order of the cases does not matter. A negative column reaches the default and
        // returns null.
        if (col < 4) {
            final BlastHit hit = this.hits.get(row);
            switch (col) {
                case 0: {
                    return this.output.getQuerySequence().getName();
                }
                case 1: {
                    return hit.getAccession();
                }
                case 3: {
                    return hit.getDef();
                }
                case 2: {
                    // The raw hit id is reduced through GenbankToolsBase; when that gives null, a
                    // fixed placeholder from the string table is shown instead.
                    final String id = GenbankToolsBase.getIdFromIdString(hit.getId());
                    return (String)((flag != 0) ? id : ((id == null) ? BlastOutputBaseTableModel.stringTable[1] : id));
                }
                default: {
                    if (flag == 0) {
                        return null;
                    }
                    break;
                }
            }
        }
        final BlastHsp hsp = this.hsps.get(row);
        // Values are boxed as Double or Integer so sorting and rendering see numbers; a column
        // above 20 matches no case and returns null.
        switch (col) {
            case 4: {
                return new Double(hsp.getEvalue());
            }
            case 5: {
                return new Double(hsp.getScore());
            }
            case 6: {
                return new Double(hsp.getBitScore());
            }
            case 17: {
                return new Integer(hsp.getGaps());
            }
            case 13: {
                return new Integer(hsp.getIdentity());
            }
            case 14: {
                return new Double(hsp.getIdentityPercent());
            }
            case 9: {
                return new Double(hsp.getHitLength());
            }
            case 7: {
                return new Integer(hsp.getHitFrom());
            }
            case 8: {
                return new Integer(hsp.getHitTo());
            }
            case 20: {
                // Frame text depends on the program name: if it starts with the substring at table
                // index 2 the frame gets a sign via plusMinusString; otherwise, if the name
                // contains neither index 4 nor index 3, the raw frame number is shown, e.g. -2 as
                // "-2"; every other case returns the fixed text at index 5.
                int ofInNucCaseH = this.output.getProgram().indexOf(BlastOutputBaseTableModel.stringTable[2]);
                if (flag == 0) {
                    if (ofInNucCaseH == 0) {
                        return BlastTextFormatter.plusMinusString(hsp.getHitFrame());
                    }
                    ofInNucCaseH = this.output.getProgram().indexOf(BlastOutputBaseTableModel.stringTable[4]);
                }
                if (ofInNucCaseH == -1) {
                    final String program = this.output.getProgram();
                    if (flag != 0) {
                        return program;
                    }
                    if (program.indexOf(BlastOutputBaseTableModel.stringTable[3]) == -1) {
                        final int nucFrame = hsp.getHitFrame();
                        // Both ternary branches add an empty prefix, so a positive frame prints
                        // without a plus sign, e.g. 3 as "3".
                        return (nucFrame > 0 ? "" : "") + nucFrame;
                    }
                }
                return BlastOutputBaseTableModel.stringTable[5];
            }
            case 19: {
                // Same rules as the hit frame column, but with the query frame and table index 0
                // in place of index 3.
                int ofInNucCaseQ = this.output.getProgram().indexOf(BlastOutputBaseTableModel.stringTable[2]);
                if (flag == 0) {
                    if (ofInNucCaseQ == 0) {
                        return BlastTextFormatter.plusMinusString(hsp.getQueryFrame());
                    }
                    ofInNucCaseQ = this.output.getProgram().indexOf(BlastOutputBaseTableModel.stringTable[4]);
                }
                if (ofInNucCaseQ == -1) {
                    final String program = this.output.getProgram();
                    if (flag != 0) {
                        return program;
                    }
                    if (program.indexOf(BlastOutputBaseTableModel.stringTable[0]) == -1) {
                        final int nucFrame = hsp.getQueryFrame();
                        return (nucFrame > 0 ? "" : "") + nucFrame;
                    }
                }
                return BlastOutputBaseTableModel.stringTable[5];
            }
            case 10: {
                return new Integer(hsp.getQueryFrom());
            }
            case 11: {
                return new Integer(hsp.getQueryTo());
            }
            case 12: {
                // Span on the hit with both endpoints included: from 10 to 59 gives 50.
                final int lenInclHoles = Math.abs(hsp.getHitTo() - hsp.getHitFrom() + 1);
                final int alignedQueryLength = this.output.getQueryLen();
                // As a percentage of the query length: 50 over a length of 200 gives 25.0; a
                // length of 0 yields Infinity, since the division is done in double.
                return new Double((double) lenInclHoles / alignedQueryLength * 100.0);
            }
            case 15: {
                return new Integer(hsp.getPositive());
            }
            case 16: {
                return new Double(hsp.getPositivePercent());
            }
            case 18: {
                return new Double(hsp.getGapsPercent());
            }
        }
        return null;
    }
    
    @Override
    public String getColumnName(final int column) {
        // Throws ArrayIndexOutOfBoundsException for a column outside 0 to 20.
        return this.headers[column];
    }
    
    static {
        // Each entry goes through decode and lands at the same index, so table positions match
        // positions in this array.
        final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        final String[] table = new String[28];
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
            // The key is picked by character position modulo 5, so each position in a
            // five-character cycle always uses the same key; applying the XOR twice returns the
            // input.
            switch (index % 5) {
                case 0: {
                    key = 89;
                    break;
                }
                case 1: {
                    key = 18;
                    break;
                }
                case 2: {
                    key = 20;
                    break;
                }
                case 3: {
                    key = 84;
                    break;
                }
                default: {
                    key = 121;
                    break;
                }
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }
}
