/*
 * Writes protein sequences through SequenceStreamWriter, using SwissProtFileFilter for the file
 * choice. canExport accepts only protein data. doExport sends one object or the whole array to
 * exportObject, which picks the writer by runtime type and closes the stream after writing. The
 * class key and name are read from STRINGS, which the static block decodes at class load.
 */
package com.zalvevio.baseimplementation.exportplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.ExportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.ProteinSequenceList;
import com.zalvevio.baseimplementation.importplugins.SwissProtFileFilter;
import com.zalvevio.baseimplementation.importplugins.SequenceStreamWriter;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

public class SwissProtExportPlugin extends ExportPlugin {
    // Strings are stored XOR-encoded and decoded once at class load
    private static final String[] STRINGS;

    static {
        // Decoding keeps index order, so getClassKey reads entry 0 and getName entry 1.
        String[] encoded = {"", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        STRINGS = decoded;
    }

    /**
     * Each character is XORed with a key picked by its position modulo 5, cycling through five
     * fixed values; the decoded text is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int position = 0; position < chars.length; position++) {
            int key;
            switch (position % 5) {
                case 0:
                    key = 118;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 41;
                    break;
                case 3:
                    key = 59;
                    break;
                default:
                    key = 62;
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
            // A single type passes when it is a ProteinSequenceList or a ProteinSequence.
            if (availableDataTypes.length == 1 && ProteinSequenceList.class.isAssignableFrom(availableDataTypes[0])) {
                return true;
            } else if (availableDataTypes.length == 1 && ProteinSequence.class.isAssignableFrom(availableDataTypes[0])) {
                return true;
            } else {
                // Several types pass only if every one is a ProteinSequence, so one
                // ProteinSequenceList among them is enough to reject the selection.
                if (availableDataTypes.length > 1) {
                    for (int i = 0; i < availableDataTypes.length; i++) {
                        if (!ProteinSequence.class.isAssignableFrom(availableDataTypes[i])) {
                            return false;
                        }
                    }
                    return true;
                }
            }
        }
        // Reached for a zero-length array or a single non-protein type.
        return false;
    }

    public ClcFileFilter createFileFilter() {
        return new SwissProtFileFilter();
    }

    @Override
    public boolean doExport(ClcObject[] objects, BufferedOutputStream outputStream, Map<String, Object> stats, Activity monitor) throws IOException, PersistenceException {
        // A single object keeps its own type for dispatch; several are passed as the array; null
        // or zero-length input returns false without writing.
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
     * Unlike the other branches, an unmatched type returns false without closing the stream; a
     * match closes it after writing, so the caller cannot append more.
     */
    private boolean exportObject(Object object, BufferedOutputStream outputStream) throws IOException {
        if (object instanceof ClcObject[]) {
            SequenceStreamWriter.writeList(Arrays.asList((ClcObject[]) object), outputStream);
            outputStream.close();
            return true;
        } else if (object instanceof ProteinSequence) {
            SequenceStreamWriter.writeSequence((ProteinSequence) object, outputStream);
            outputStream.close();
            return true;
        } else if (object instanceof ProteinSequenceList) {
            SequenceStreamWriter.writeList(((ProteinSequenceList) object).asListOfSequences(), outputStream);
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
        return STRINGS[0];
    }

    public String getName() {
        return STRINGS[1];
    }

}
