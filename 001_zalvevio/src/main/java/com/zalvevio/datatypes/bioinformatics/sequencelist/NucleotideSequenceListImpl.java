/*
 * Nucleotide-only sequence list built on AbstractSequenceList, which receives the block size and
 * read group. createObjectInner makes a full copy that also carries a history entry pointing back
 * at this list, while createEmptyObject calls copyFields with false. For serialization,
 * writeReplace stands a lazy value in for the list, and restoreState accepts that lazy value or a
 * plain NucleotideSequenceListValue. The static initializer fills the string table with the
 * history text, the class key and the size format for paired lists before any instance exists.
 */
package com.zalvevio.datatypes.bioinformatics.sequencelist;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.NucleotideSequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.paired.PairedSequenceListTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.list.NucleotideLazySequenceListValue;
import com.zalvevio.data.bioinformatics.sequences.list.NucleotideSequenceListValue;

import java.io.ObjectStreamException;

final class NucleotideSequenceListImpl extends AbstractSequenceList implements NucleotideSequenceList, Replaceable {
    /**
     * Filled once by the static initializer: index 0 is the history text for copies, 1 the class
     * key and 2 the size format for paired lists.
     */
    private static final String[] STRINGS;

    final static long serialVersionUID = 2873984099620602530L;

    public NucleotideSequenceListImpl(final int blockSize, final ReadGroup readGroup) {
        super(blockSize, readGroup);
    }

    @Override
    protected ClcObject createObjectInner() {
        // The copy gets the same block size and read group as this list.
        NucleotideSequenceListImpl nsl = new NucleotideSequenceListImpl(getBlockSize(), getReadGroup());
        // Start and end are paired so that field copying, history and the dirty flag are all set
        // inside one no-undo block.
        nsl.startNoUndoBlock();
        copyFields(nsl);
        HistoryEntry he = new HistoryEntry(STRINGS[0]);
        // The entry refers to this source list, so the copy's history records which list it was
        // made from.
        he.addReferredObject(this);
        nsl.addHistory(he);
        nsl.setDirty(true);
        nsl.endNoUndoBlock();
        return nsl;
    }

    @Override
    public SequenceList createEmptyObject() {
        NucleotideSequenceListImpl nsl = new NucleotideSequenceListImpl(getBlockSize(), getReadGroup());
        // Passing false separates this from the full copy in createObjectInner; the result keeps
        // block size and read group.
        super.copyFields(nsl, false);
        return nsl;
    }

    public boolean canImport(final Object object) {
        // Only nucleotide sequences are accepted; proteins and any other object are refused.
        return object instanceof NucleotideSequence;
    }

    public String getClassKey() {
        return STRINGS[1];
    }

    //----------------------------------------------------------------------------------------------------------
    // SequenceList API
    //----------------------------------------------------------------------------------------------------------

    @Override
    public boolean isNucleotide() {
        return true;
    }

    @Override
    public String getSizeDescription() {
        // Unpaired lists fall back to the generic description; a paired list of size 200 instead
        // passes 200 to String.format with the pattern at index 2.
        if (!PairedSequenceListTools.isPairedSequenceList(this))
            return super.getSizeDescription();
        return String.format(STRINGS[2], size());
    }

    //----------------------------------------------------------------------------------------------------------
    // Replaceable API
    //----------------------------------------------------------------------------------------------------------
    NucleotideSequenceListImpl() {
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        // Serialization writes this lazy value in place of the list, and the superclass fills it
        // with the list's state.
        NucleotideLazySequenceListValue result = new NucleotideLazySequenceListValue();
        super.writeReplace(result);
        return result;
    }

    public void restoreState(final Object serializedValue) {
        // A lazy value restores directly, and a plain value also hands over its embedded
        // sequenceList. Any other type is ignored and leaves the state unchanged.
        if (serializedValue instanceof NucleotideLazySequenceListValue)
            super.restoreState((NucleotideLazySequenceListValue)serializedValue);
        else if (serializedValue instanceof NucleotideSequenceListValue) {
            NucleotideSequenceListValue value = (NucleotideSequenceListValue)serializedValue;
            super.restoreState(value, value.sequenceList);
        }
    }
    static {
        // Decodes the obfuscated string constants
        String[] strings = new String[3];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        // index is the slot that the next finished string is stored in. nextState chooses the slot
        // after that one, and its start value of -1 falls to the default branch.
        int nextState = -1;
        decode: while (true) {
            int state = nextState;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            int phase;
            // A one-character string goes straight to the XOR step; a longer one first checks
            // whether every character is done.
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
                                key = 10;
                                break;
                            case 1:
                                key = 6;
                                break;
                            case 2:
                                key = 109;
                                break;
                            case 3:
                                key = 94;
                                break;
                            default:
                                key = 55;
                                break;
                        }
                        buffer[at] = (char) (ch ^ key);
                        pos++;
                        // limit is the string length, so for any non-empty string one character is
                        // handled per pass before control returns to the completion check.
                        if (limit != 0) {
                            break;
                        }
                        buffer = chars;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                // Once pos reaches the length, the string is complete and is interned.
                if (limit <= pos) {
                    String decoded = new String(chars).intern();
                    // Slots fill in order 0, 1, 2: the default branch fills slot 0, state 0 fills
                    // slot 1, and state 1 fills slot 2 and publishes the array as STRINGS.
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
