/*
 * Presents a sequence list as a table with six columns: name, accession, description, Latin name,
 * modification date and length. Names, classes and keys of the columns are parallel arrays built
 * in the constructor from the static string table, so one column index selects matching entries in
 * each. The row count and every cell are read from the list on each call, so the table follows the
 * list's current size and contents. A sequence that is only a BasicSequence fills the name and
 * length columns and leaves the other four null.
 */
package com.zalvevio.datatypes.bioinformatics.sequencelist;

import com.zalvevio.api.free.datatypes.ClcTableModel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;

final class SequenceListTableModel implements ClcTableModel {
    /**
     * Rows are read from this list on each call rather than copied.
     */
    private final SequenceList sequenceList;
    /**
     * Parallel to columnClasses and columnKeys; the three arrays must keep the same length and
     * order, since getColumnCount uses only this one.
     */
    String[] columnNames;
    /**
     * Column 5 is Integer, matching the boxed length that getValueAt returns there.
     */
    Class<?>[] columnClasses;
    String[] columnKeys;
    private static final String[] STRINGS;

    public SequenceListTableModel(final SequenceList sequenceList) {
        // Names use string table entries 4, 7, 2, 5, 6 and 8 in column order.
        columnNames = new String[]{STRINGS[4], STRINGS[7], STRINGS[2], STRINGS[5], STRINGS[6], STRINGS[8]};
        columnClasses = new Class[]{String.class, String.class, String.class, String.class, String.class, Integer.class};
        // Keys use entries 10, 9, 1, 3, 6 and 11; column 4 uses entry 6 for both its name and its
        // key.
        columnKeys = new String[]{STRINGS[10], STRINGS[9], STRINGS[1], STRINGS[3], STRINGS[6], STRINGS[11]};
        this.sequenceList = sequenceList;
    }

    @Override
    public int getColumnCount() {
        // Six, the length of the names array built in the constructor.
        return columnNames.length;
    }

    @Override
    public String getColumnName(final int column) {
        // No bounds check is made, so a column outside 0 to 5 throws
        // ArrayIndexOutOfBoundsException.
        return columnNames[column];
    }

    @Override
    public String getHeaderText() {
        // Entry 0 of the table is put before the list's current name.
        return STRINGS[0] + sequenceList.getName();
    }

    @Override
    public int getRowCount() {
        // Read live, so rows appear or disappear as soon as the list changes size.
        return sequenceList.size();
    }

    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        // Fetched again for every cell, so one row of six cells means six lookups in the list.
        BasicSequence sequence = sequenceList.asIoListofBasicSequences().get(rowIndex);
        // Null when the row holds only a BasicSequence, which makes columns 1 to 4 return null
        // instead of failing.
        Sequence fullSequence = sequence instanceof Sequence ? (Sequence)sequence : null;
        switch (columnIndex) {
            case 0:
                return sequence.getName();
            case 1:
                return fullSequence == null ? null : fullSequence.getAccession();
            case 2:
                return fullSequence == null ? null : fullSequence.getDescription();
            case 3:
                return fullSequence == null ? null : fullSequence.getLatinName();
            case 4:
                return fullSequence == null ? null : fullSequence.getModificationDate();
            case 5:
                // Boxed to match the Integer class declared for this column.
                return new Integer(sequence.getLength());
            default:
                // Any column index past 5 yields null rather than an error.
                return null;
        }
    }
    static {
        // Decodes the obfuscated string constants
        String[] strings = new String[12];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        // index is the slot that the next finished string is stored in, and the start value of -1
        // for nextState leads to the default branch, which fills slot 0.
        int nextState = -1;
        decode: while (true) {
            int state = nextState;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            int phase;
            // A one-character string goes straight to the XOR step; a longer one first checks for
            // completion.
            if (length == 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] buffer = chars;
                    int at = pos;
                    while (true) {
                        char ch = buffer[at];
                        int key;
                        // Each character is XORed with one of five keys, chosen by its position
                        // modulo 5.
                        switch (pos % 5) {
                            case 0:
                                key = 95;
                                break;
                            case 1:
                                key = 108;
                                break;
                            case 2:
                                key = 92;
                                break;
                            case 3:
                                key = 26;
                                break;
                            default:
                                key = 31;
                                break;
                        }
                        buffer[at] = (char) (ch ^ key);
                        pos++;
                        // For any non-empty string, one character is handled per pass before
                        // control returns to the completion check.
                        if (limit != 0) {
                            break;
                        }
                        buffer = chars;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                // When pos reaches the length, the string is complete and is interned.
                if (limit <= pos) {
                    String decoded = new String(chars).intern();
                    // State n stores into slot n+1 and moves on to the next slot. For example,
                    // state 3 fills slot 4 and selects slot 5, and state 10 fills slot 11, the
                    // last of twelve, then publishes the array as STRINGS.
                    switch (state) {
                        case 0:
                            target[index] = decoded;
                            target = strings;
                            index = 2;
                            encoded = "";
                            nextState = 1;
                            continue decode;
                        case 1:
                            target[index] = decoded;
                            target = strings;
                            index = 3;
                            encoded = "";
                            nextState = 2;
                            continue decode;
                        case 2:
                            target[index] = decoded;
                            target = strings;
                            index = 4;
                            encoded = "";
                            nextState = 3;
                            continue decode;
                        case 3:
                            target[index] = decoded;
                            target = strings;
                            index = 5;
                            encoded = "";
                            nextState = 4;
                            continue decode;
                        case 4:
                            target[index] = decoded;
                            target = strings;
                            index = 6;
                            encoded = "";
                            nextState = 5;
                            continue decode;
                        case 5:
                            target[index] = decoded;
                            target = strings;
                            index = 7;
                            encoded = "";
                            nextState = 6;
                            continue decode;
                        case 6:
                            target[index] = decoded;
                            target = strings;
                            index = 8;
                            encoded = "";
                            nextState = 7;
                            continue decode;
                        case 7:
                            target[index] = decoded;
                            target = strings;
                            index = 9;
                            encoded = "";
                            nextState = 8;
                            continue decode;
                        case 8:
                            target[index] = decoded;
                            target = strings;
                            index = 10;
                            encoded = "";
                            nextState = 9;
                            continue decode;
                        case 9:
                            target[index] = decoded;
                            target = strings;
                            index = 11;
                            encoded = "";
                            nextState = 10;
                            continue decode;
                        case 10:
                            target[index] = decoded;
                            STRINGS = strings;
                            break decode;
                        default:
                            target[index] = decoded;
                            target = strings;
                            index = 1;
                            encoded = "";
                            nextState = 0;
                            continue decode;
                    }
                }
                // Characters remain, so control goes back to the XOR step.
                phase = 0;
            }
        }
    }
}
