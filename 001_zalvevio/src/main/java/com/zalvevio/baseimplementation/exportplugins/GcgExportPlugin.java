/*
 * Exports a single codon frequency table in GCG format. Both canExport and doExport require
 * exactly one object of the CodonFrequencyTable type. doExport passes that table to
 * CodonFrequencyTableTools.writeGCGTable, then flushes and closes the stream. The name and class
 * key are read from a string array that the static initializer fills once.
 */
package com.zalvevio.baseimplementation.exportplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.ExportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.translation.CodonFrequencyTable;
import com.zalvevio.api.clc.algorithms.translation.CodonFrequencyTableTools;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.baseimplementation.importplugins.GcgFileFilter;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.Map;

public class GcgExportPlugin extends ExportPlugin {

    public double getVersion() {
        return 1.0;
    }

    public String getName() {
        return STRINGS[1];
    }

    @Override
    public String getClassKey() {
        return STRINGS[0];
    }

    @Override
    public boolean canExport(Class<?>[] classes) {
        // Null, empty and multi-class arrays are rejected, while any subclass of
        // CodonFrequencyTable in the single slot is accepted.
        return classes != null && classes.length == 1 && CodonFrequencyTable.class.isAssignableFrom(classes[0]);
    }

    public ClcFileFilter createFileFilter() {
        return new GcgFileFilter();
    }

    @Override
    public boolean doExport(ClcObject[] clcObjects, BufferedOutputStream bufferedOutputStream, Map<String, Object> stringObjectMap, Activity activity) throws IOException, PersistenceException {
        // This repeats the canExport conditions, so a call that skips canExport gets false with
        // nothing written rather than a ClassCastException.
        if (clcObjects!=null && clcObjects.length==1 && clcObjects[0] instanceof CodonFrequencyTable) {
            CodonFrequencyTableTools.writeGCGTable((CodonFrequencyTable)clcObjects[0], bufferedOutputStream);
            bufferedOutputStream.flush();
            // The stream is closed here, so the caller cannot write to it after a successful
            // export.
            bufferedOutputStream.close();
            return true;
        }
        return false;
    }

    private static final String[] STRINGS;

    static {
        String[] decoded = new String[2];
        decoded[0] = decode("");
        decoded[1] = decode("");
        STRINGS = decoded;
    }

    // Reverses the XOR scrambling applied to the stored strings
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key repeats every five characters: index 7 gives 7 % 5 = 2, so that character is
            // XORed with 101. Running the same keys over the result restores the input, because
            // XOR is its own inverse.
            switch (index % 5) {
            case 0:
                key = 80;
                break;
            case 1:
                key = 29;
                break;
            case 2:
                key = 101;
                break;
            case 3:
                key = 1;
                break;
            default:
                key = 125;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
