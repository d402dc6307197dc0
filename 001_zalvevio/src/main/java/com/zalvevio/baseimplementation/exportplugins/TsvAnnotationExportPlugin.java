/*
 * Exports the annotations of sequence-accessible objects as tab-delimited text with tsv or txt
 * extensions. For each selected object, doExport builds a SequenceAccessibleFeatureTableModel and
 * hands it to a one-off DelimitedTextExporter that writes it to the shared stream. The stream is
 * closed only after all objects are written, so their tables follow one another in the file.
 */
package com.zalvevio.baseimplementation.exportplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.clc.datatypes.tabular.feature.SequenceAccessibleFeatureTableModel;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcTableModel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.Map;

public class TsvAnnotationExportPlugin extends CsvExportPlugin {
    // Strings are stored XOR-encoded and decoded once at class load
    private static final String[] STRINGS;

    static {
        String[] encoded = {"", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        STRINGS = decoded;
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int position = 0; position < chars.length; position++) {
            int key;
            switch (position % 5) {
                case 0:
                    key = 102;
                    break;
                case 1:
                    key = 107;
                    break;
                case 2:
                    key = 27;
                    break;
                case 3:
                    key = 100;
                    break;
                default:
                    key = 18;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public boolean canExport(Class<?>[] availableDataTypes) {
        // Every type must be BasicSequenceAccessible; a zero-length array passes, since the loop
        // never runs.
        for (Class<?> clazz : availableDataTypes) {
            if (BasicSequenceAccessible.class.isAssignableFrom(clazz)) {
                continue;
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    protected ClcFileFilter createFileFilter() {
        return new ClcFileFilter(new String[]{"tsv", "txt"}, STRINGS[1]);
    }

    @Override
    public final String getClassKey() {
        return STRINGS[4];
    }

    @Override
    public String getName() {
        return STRINGS[0];
    }

    @Override
    public boolean doExport(ClcObject[] objects, final BufferedOutputStream outputStream, Map<String, Object> stats, Activity monitor) throws IOException, PersistenceException {
        // Progress is reported before each object, so with 3 objects the calls are (0,3), (1,3),
        // (2,3).
        int i = 0;
        for (final ClcObject clcObject : objects) {
            monitor.setProgress(i, objects.length);
            i++;
            // The cast depends on canExport having allowed only BasicSequenceAccessible types.
            final SequenceAccessibleFeatureTableModel tableModel = new SequenceAccessibleFeatureTableModel((BasicSequenceAccessible) clcObject);
            DelimitedTextExporter exporter;
            // toTableModel ignores its argument and returns the model built for this object, so
            // exportTabDelimited writes exactly these features.
            exporter = new DelimitedTextExporter() {
                @Override
                protected ClcTableModel toTableModel(ClcObject object) throws PersistenceException {
                    return tableModel;
                }
            };
            exporter.exportTabDelimited(clcObject, outputStream);
            // Cleaned up right after its table is written, before the next object's model is
            // built.
            tableModel.cleanup();
        }
        // Closed once after the loop so every table goes to the same stream; with zero objects it
        // is closed without writing anything.
        outputStream.close();
        return true;
    }

}
