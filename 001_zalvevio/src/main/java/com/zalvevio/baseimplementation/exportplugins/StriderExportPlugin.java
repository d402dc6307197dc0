/*
 * Writes a sequence, a sequence list or several sequences through FastaSequenceFormat, offering
 * the str and seq extensions. canExport decides which selections are accepted. doExport routes
 * either one object or the whole array to exportObject, which picks the matching writer and closes
 * the stream. The name, filter description and class key come from STRINGS, which the static block
 * fills before any of them is read.
 */
package com.zalvevio.baseimplementation.exportplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.ExportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.baseimplementation.importplugins.FastaSequenceFormat;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

/**
 * Export Sequences from CLC.
 */
public class StriderExportPlugin extends ExportPlugin {
    // Strings are stored XOR-encoded and decoded once at class load
    private static final String[] STRINGS;

    static {
        // Each entry is decoded once, keeping its index, so createFileFilter, getClassKey and
        // getName rely on this order.
        String[] encoded = {"", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        STRINGS = decoded;
    }

    /**
     * XORs each character with one of five keys chosen by position modulo 5, so positions 0 and 5
     * share a key, as do 1 and 6; the result is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int position = 0; position < chars.length; position++) {
            int key;
            switch (position % 5) {
                case 0:
                    key = 121;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 60;
                    break;
                default:
                    key = 9;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public boolean canExport(Class<?>[] availableDataTypes) {
        if (availableDataTypes == null) {
            return false;
        } else {
            // A single type is accepted when it is a SequenceList or any Sequence subtype.
            if (availableDataTypes.length == 1 && SequenceList.class.isAssignableFrom(availableDataTypes[0])) {
                return true;
            } else if (availableDataTypes.length == 1 && Sequence.class.isAssignableFrom(availableDataTypes[0])) {
                return true;
            } else {
                // With several types, the first fixes the kind: NucleotideSequence if it is one,
                // else ProteinSequence, and every entry must match it; for example
                // [NucleotideSequence, ProteinSequence] fails on the second entry.
                if (availableDataTypes.length > 1) {
                    boolean anyVia = (NucleotideSequence.class.isAssignableFrom(availableDataTypes[0])
                                   || ProteinSequence.class.isAssignableFrom(availableDataTypes[0]));
                    if (!anyVia) {
                        return false;
                    }
                    Class<?> otherDatatype = NucleotideSequence.class.isAssignableFrom(availableDataTypes[0])
                                        ? NucleotideSequence.class
                                        : ProteinSequence.class;
                    for (int i = 0; i < availableDataTypes.length; i++) {
                        if (!Sequence.class.isAssignableFrom(availableDataTypes[i])
                            || !otherDatatype.isAssignableFrom(availableDataTypes[i])) {
                            return false;
                        }
                    }
                    return true;
                }
            }
        }
        // Reached for a zero-length array or a single type that is neither a sequence nor a
        // sequence list.
        return false;
    }

    public ClcFileFilter createFileFilter() {
        return new ClcFileFilter(new String[]{"str", "seq"}, STRINGS[1]);
    }

    @Override
    public boolean doExport(ClcObject[] objects, BufferedOutputStream outputStream, Map<String, Object> stats, Activity monitor) throws IOException, PersistenceException {
        // One object is passed on its own, so its type picks the writer; several go as the array
        // and take the ClcObject[] branch; null or zero-length input writes nothing and returns
        // false.
        if (objects != null) {
            if (objects.length == 1) {
                return exportObject(objects[0], outputStream);
            } else if (objects.length > 1) {
                return exportObject(objects, outputStream);
            }
        }
        return false;
    }

    /**
     * The array test comes first; each matching branch closes the stream after writing, while an
     * unmatched type returns false and leaves the stream open.
     */
    private boolean exportObject(Object object, BufferedOutputStream outputStream) throws IOException, PersistenceException {
        if (object instanceof ClcObject[]) {
            FastaSequenceFormat.writeList(Arrays.asList((ClcObject[]) object), outputStream);
            outputStream.close();
            return true;
        } else if (object instanceof Sequence) {
            FastaSequenceFormat.writeSequence((Sequence) object, outputStream);
            outputStream.close();
            return true;
        } else if (object instanceof SequenceList) {
            FastaSequenceFormat.writeList(((SequenceList) object).asListOfSequences(), outputStream);
            outputStream.close();
            return true;
        } else {
            return false;
        }
    }


    public double getVersion() {
        return 1.0;
    }
    @Override
    public String getClassKey() {
        return STRINGS[2];
    }
    public String getName() {
        return STRINGS[3];
    }

}
