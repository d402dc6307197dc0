/*
 * Protein-only sequence list built on AbstractSequenceList, which receives the block size and read
 * group. createObjectInner makes a full copy carrying a history entry that points back at this
 * list, while createEmptyObject calls copyFields with false. For serialization, writeReplace
 * stands a lazy value in for the list, and restoreState accepts that lazy value or a plain
 * ProteinSequenceListValue. The static initializer fills the two-entry string table, holding the
 * history text and the class key, before any instance exists.
 */
package com.zalvevio.datatypes.bioinformatics.sequencelist;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.ProteinSequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.list.ProteinLazySequenceListValue;
import com.zalvevio.data.bioinformatics.sequences.list.ProteinSequenceListValue;

import java.io.ObjectStreamException;

final class ProteinSequenceListImpl extends AbstractSequenceList implements ProteinSequenceList, Replaceable {
    /**
     * Filled once by the static initializer: index 0 is the history text for copies and 1 the
     * class key.
     */
    private static final String[] STRINGS;

    private static final long serialVersionUID = 2637952956737934412L;

    public ProteinSequenceListImpl(final int blockSize, final ReadGroup readGroup) {
        super(blockSize, readGroup);
    }

    //----------------------------------------------------------------------------------------------------------
    // SequenceList API
    //----------------------------------------------------------------------------------------------------------

    @Override
    public boolean isNucleotide() {
        // Fixed false, which tells callers this list holds protein sequences.
        return false;
    }

    //----------------------------------------------------------------------------------------------------------
    // ClcObject API
    //----------------------------------------------------------------------------------------------------------

    @Override
    protected ClcObject createObjectInner() {
        // The copy gets the same block size and read group as this list.
        ProteinSequenceListImpl psl = new ProteinSequenceListImpl(getBlockSize(), getReadGroup());
        // Start and end are paired so that field copying, history and the dirty flag are all set
        // inside one no-undo block.
        psl.startNoUndoBlock();
        copyFields(psl);
        HistoryEntry he = new HistoryEntry(STRINGS[0]);
        // The entry refers to this source list, so the copy's history records which list it was
        // made from.
        he.addReferredObject(this);
        psl.addHistory(he);
        psl.setDirty(true);
        psl.endNoUndoBlock();
        return psl;
    }

    @Override
    public SequenceList createEmptyObject() {
        ProteinSequenceListImpl psl = new ProteinSequenceListImpl(getBlockSize(), getReadGroup());
        // Passing false separates this from the full copy in createObjectInner; the result keeps
        // block size and read group.
        super.copyFields(psl, false);
        return psl;
    }

    public boolean canImport(final Object object) {
        // Only protein sequences are accepted; nucleotide sequences and any other object are
        // refused.
        return object instanceof ProteinSequence;
    }

    public String getClassKey() {
        return STRINGS[1];
    }

    //----------------------------------------------------------------------------------------------------------
    // Replaceable API
    //----------------------------------------------------------------------------------------------------------
    ProteinSequenceListImpl() {
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        // Serialization writes this lazy value in place of the list, and the superclass fills it
        // with the list's state.
        ProteinLazySequenceListValue result = new ProteinLazySequenceListValue();
        super.writeReplace(result);
        return result;
    }

    public void restoreState(final Object serializedValue) {
        // A lazy value restores directly, and a plain value also hands over its embedded
        // sequenceList. Any other type is ignored.
        if (serializedValue instanceof ProteinLazySequenceListValue)
            super.restoreState((ProteinLazySequenceListValue)serializedValue);
        else if (serializedValue instanceof ProteinSequenceListValue) {
            ProteinSequenceListValue value = (ProteinSequenceListValue)serializedValue;
            super.restoreState(value, value.sequenceList);
        }
    }
    static {
        // Decodes the obfuscated string constants
        String[] strings = new String[2];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        // index is the slot that the next finished string is stored in, and the start value of -1
        // for nextState leads to the default branch.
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
                                key = 78;
                                break;
                            case 1:
                                key = 101;
                                break;
                            case 2:
                                key = 47;
                                break;
                            case 3:
                                key = 91;
                                break;
                            default:
                                key = 103;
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
                    // Only two slots: the default branch fills slot 0 and moves to slot 1, and
                    // state 0 fills slot 1 and publishes the array as STRINGS.
                    switch (state) {
                        case 0:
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
