/*
 * Exports objects whose types are all Tabular as tab-delimited text. canExport checks the type
 * array, createFileFilter offers the tsv and txt extensions, and doExport hands each object in
 * turn to a fresh DelimitedTextExporter that writes to one shared stream. Labels and the class key
 * come from a string table decoded once at class load. Several branches depend on the shared
 * ExcelExportPlugin.flags value, and the full checks run only while it is zero.
 */
package com.zalvevio.baseimplementation.exportplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.ExportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.Null;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.Tabular;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.Map;

public class TsvExportPlugin extends ExportPlugin {
    private static final String[] strings;

    // Decodes the XOR-masked string table.
    static {
        String[] chunks = {"", "", "", "", ""};
        String[] parts = new String[5];
        for (int part = 0; part < chunks.length; part++) {
            char[] chars = chunks[part].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                // The mask repeats every five characters, so position 12 uses mask 34, because 12
                // % 5 = 2.
                switch (i % 5) {
                    case 0:
                        mask = 14;
                        break;
                    case 1:
                        mask = 89;
                        break;
                    case 2:
                        mask = 34;
                        break;
                    case 3:
                        mask = 126;
                        break;
                    default:
                        mask = 104;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            parts[part] = new String(chars).intern();
        }
        strings = parts;
    }

    @Override
    public boolean canExport(Class<?>[] dataTypes) {
        // With flags at zero, a null or empty type array is rejected before the loop indexes into
        // it.
        if (ExcelExportPlugin.flags == 0) {
            if (Null.isEmpty(dataTypes)) {
                return false;
            }
        }
        Class<?> dataType;
        for (int i = 0, dataTypesLength = dataTypes.length; i < dataTypesLength; ) {
            dataType = dataTypes[i];
            if (ExcelExportPlugin.flags == 0) {
                // Every entry must be Tabular, and the first entry that is not ends the scan. For
                // example, {Tabular, String} returns false at i = 1.
                boolean result = Tabular.class.isAssignableFrom(dataType);
                if (ExcelExportPlugin.flags != 0) {
                    return result;
                }
                if (!result) {
                    return false;
                }
                i++;
            }
            if (ExcelExportPlugin.flags != 0) {
                break;
            }
        }
        // This point is reached only after every type passed, or when flags is nonzero and the
        // loop broke early.
        return true;
    }

    protected ClcFileFilter createFileFilter() {
        return new ClcFileFilter(new String[]{"tsv", "txt"}, strings[4]);
    }

    @Override
    public boolean doExport(ClcObject[] objects, BufferedOutputStream stream, Map<String, Object> currentExportSettings, Activity currentActivity) throws IOException, PersistenceException {
        ClcObject clcObject;
        for (int i = 0, objectsLength = objects.length; i < objectsLength; ) {
            clcObject = objects[i];
            // Each object gets a new exporter, so no exporter state carries over from one object
            // to the next.
            DelimitedTextExporter exporter = new DelimitedTextExporter();
            try {
                exporter.exportTabDelimited(clcObject, stream);
                i++;
                if (ExcelExportPlugin.flags != 0) {
                    return true;
                }
            }
            catch (IOException ex) {
                // The exception propagates unchanged, and the close call below is then not
                // reached.
                throw ex;
            }

        }
        // The caller's stream is closed after the last object, so nothing may be written to it
        // afterwards. An empty array still closes it and returns true.
        stream.close();
        return true;
    }

    public String getName() {
        return strings[1];
    }

    @Override
    public double getVersion() {
        return 1.0D;
    }

    @Override
    public String getClassKey() {
        return strings[0];
    }
}
