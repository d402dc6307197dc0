/*
 * Writes a selection of tabular objects to one stream as delimited text, using a new
 * DelimitedTextExporter for each object. Between objects it reports progress and calls checkStop.
 * canExport requires a non-empty selection in which every class is assignable to Tabular, and the
 * file filter accepts every file. CsvAnnotationExportPlugin extends this class and replaces the
 * export step.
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

public class CsvExportPlugin extends ExportPlugin {

    private static final String[] STRINGS = {decode(""), decode("")};

    // Strings are stored XOR-scrambled and unscrambled when the class loads.
    private static String decode(String scrambled) {
        char[] chars = scrambled.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 18;
                    break;
                case 1:
                    key = 121;
                    break;
                case 2:
                    key = 41;
                    break;
                case 3:
                    key = 109;
                    break;
                default:
                    key = 18;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public boolean canExport(Class<?>[] classes) {
        // This guard comes before the loop, because a loop over no classes would fall through to
        // true.
        if (Null.isEmpty(classes)) {
            return false;
        }
        for (Class<?> c: classes) {
            boolean b = Tabular.class.isAssignableFrom(c);
            // Returns false at the first class that is not Tabular, without checking the rest.
            if (!b) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected ClcFileFilter createFileFilter() {
        return new AcceptAllFileFilter();
    }

    @Override
    public boolean doExport(
            ClcObject[] objects, BufferedOutputStream outputStream, Map<String, Object> options, Activity activity)
            throws IOException, PersistenceException, InterruptedException {
        int i = 0;
        for (ClcObject object: objects) {
            // Reports the fraction of objects finished before this one. With 4 objects it reports
            // 0, 0.25, 0.5 and 0.75, and never 1.0 from this loop.
            activity.setProgress(new Integer(i).doubleValue() / new Integer(objects.length).doubleValue());
            // Called before each export, so anything it signals can only act between objects.
            activity.checkStop();
            
            // Each object gets a new exporter, and all of them write to the same stream in
            // sequence.
            new DelimitedTextExporter().export(object, outputStream);
            i++;
        }
        outputStream.close();
        return true;
    }

    public String getName() {
        return STRINGS[1];
    }

    public double getVersion() {
        return 1.0;
    }

    @Override
    public String getClassKey() {
        return STRINGS[0];
    }

}
