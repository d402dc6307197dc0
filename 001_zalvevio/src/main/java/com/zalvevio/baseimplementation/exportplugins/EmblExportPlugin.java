/*
 * Writes nucleotide sequences through SequenceStreamWriter, and offers EmblFileFilter for choosing
 * the file. canExport and doExport both branch on the size of the selection. A single object may
 * be a nucleotide sequence or a nucleotide sequence list, but each object in a larger selection
 * must be a nucleotide sequence. exportObject then picks a branch by runtime type (array, single
 * sequence, or list expanded with asListOfSequences) and closes the stream once writing is done.
 * The name and class key come from a table decoded when the class is initialized.
 */
package com.zalvevio.baseimplementation.exportplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.ExportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.NucleotideSequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.baseimplementation.importplugins.SequenceStreamWriter;
import com.zalvevio.baseimplementation.importplugins.EmblFileFilter;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

public class EmblExportPlugin extends ExportPlugin {

    private static final String[] STRINGS = {decode(""), decode("")};

    // Strings are stored XOR-scrambled and unscrambled when the class loads.
    private static String decode(String scrambled) {
        char[] chars = scrambled.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 43;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 28;
                    break;
                default:
                    key = 79;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public ClcFileFilter createFileFilter() {
        return new EmblFileFilter();
    }

    @Override
    public String getClassKey() {
        return STRINGS[1];
    }

    public double getVersion() {
        return 1.0;
    }

    public String getName() {
        return STRINGS[0];
    }

    public boolean canExport(Class<?>[] classes) {
        // Null returns here. An empty array matches no branch and reaches the final false.
        if (classes == null) {
            return false;
        } else if (classes.length == 1) {
            // A single class may also be a list; for example, one NucleotideSequenceList passes
            // here but would fail the loop used for larger selections.
            return NucleotideSequenceList.class.isAssignableFrom(classes[0])
                    || NucleotideSequence.class.isAssignableFrom(classes[0]);
        } else if (classes.length > 1) {
            for (int i = 0; i < classes.length; i++) {
                // Lists are not allowed among several classes, and any class that is not a
                // NucleotideSequence rejects the whole selection.
                if (!NucleotideSequence.class.isAssignableFrom(classes[i])) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public boolean doExport(ClcObject[] objects, BufferedOutputStream outputStream, Map<String, Object> tagMap, Activity activity) throws IOException, PersistenceException {
        // A null or empty array returns false without writing to or closing the stream.
        if (objects != null) {
            if (objects.length == 1) {
                // Passes the element itself, so exportObject sees its concrete type.
                return exportObject(objects[0], outputStream);
            } else if (objects.length > 1) {
                // Passes the whole array as one Object, so exportObject takes its ClcObject[]
                // branch.
                return exportObject(objects, outputStream);
            }
        }
        return false;
    }

    /**
     * Takes Object so that one method can accept either an array or a single element. Branches are
     * tried in order: array, sequence, list. Any other type returns false and leaves the stream
     * open.
     */
    private boolean exportObject(Object o, BufferedOutputStream outputStream) throws IOException {
        if (o instanceof ClcObject[]) {
            // Arrays.asList wraps the array as a fixed-size list view without copying it.
            SequenceStreamWriter.writeAll(Arrays.asList((ClcObject[]) o), outputStream);
            outputStream.close();
            return true;
        } else if (o instanceof NucleotideSequence) {
            SequenceStreamWriter.write((Sequence) o, outputStream);
            outputStream.close();
            return true;
        } else if (o instanceof NucleotideSequenceList) {
            // The list is flattened into its sequences, so they are written the same way as a
            // multi-object selection.
            SequenceStreamWriter.writeAll(((SequenceList) o).asListOfSequences(), outputStream);
            outputStream.close();
            return true;
        }
        return false;
    }
}
