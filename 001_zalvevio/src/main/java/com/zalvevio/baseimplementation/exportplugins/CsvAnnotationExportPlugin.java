/*
 * Exports the annotations of sequence-accessible objects as delimited text. For each object it
 * builds a feature table over the sequence and passes it to a DelimitedTextExporter whose
 * toTableModel is overridden to return that table. canExport accepts a selection only if every
 * class is assignable to BasicSequenceAccessible, and the file filter lists the csv and txt
 * extensions. All tables are written one after another to the same stream, which is closed after
 * the last one.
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

public class CsvAnnotationExportPlugin extends CsvExportPlugin {

    private static final String[] STRINGS = {decode(""), decode(""), decode(""), decode(""), decode("")};

    // Strings are stored XOR-scrambled and unscrambled when the class loads.
    private static String decode(String scrambled) {
        char[] chars = scrambled.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 83;
                    break;
                case 1:
                    key = 76;
                    break;
                case 2:
                    key = 4;
                    break;
                case 3:
                    key = 67;
                    break;
                default:
                    key = 93;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public boolean canExport(Class<?>[] classes) {
        // Starts as true, so an empty array of classes is accepted.
        boolean allExtendBasicSequenceAccessible = true;
        for (Class<?> c: classes) {
            // Once the flag is false, && short-circuits, so later classes are not tested even
            // though the loop runs to the end.
            allExtendBasicSequenceAccessible = allExtendBasicSequenceAccessible 
                    && BasicSequenceAccessible.class.isAssignableFrom(c);
        }

        return allExtendBasicSequenceAccessible;
    }

    @Override
    protected ClcFileFilter createFileFilter() {
        return new ClcFileFilter(new String[]{"csv", "txt"},
                STRINGS[2]);
    }
    
    @Override
    public final String getClassKey() { return STRINGS[1]; }

    @Override
    public String getName() {
        return STRINGS[0];
    }

    @Override
    public boolean doExport(ClcObject[] objects, final BufferedOutputStream outputStream,
            Map<String, Object> options, Activity activity) throws IOException, PersistenceException {
        for (ClcObject object : objects) {
            // The cast depends on canExport having accepted every class as
            // BasicSequenceAccessible.
            final SequenceAccessibleFeatureTableModel tm =
                    new SequenceAccessibleFeatureTableModel((BasicSequenceAccessible) object);
            // The anonymous subclass ignores its argument and always returns the prebuilt tm, so
            // the exporter writes the feature table.
            new DelimitedTextExporter() {

                @Override
                protected ClcTableModel toTableModel(ClcObject object) throws PersistenceException {
                    return tm;
                }
            }.export(object, outputStream);
            // Releases each table once its rows are written, before the next object's table is
            // built.
            tm.cleanup();
        }
        // The stream is closed only after the last object, because every table is written to this
        // one stream.
        outputStream.close();
        return true;
    }

}
