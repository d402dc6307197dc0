/*
 * Exports the feature table of a sequence-accessible object as an .xls Excel file. The inherited
 * Excel export does the writing, while these overrides decide which classes and objects qualify,
 * build the table model from the object, and supply the file filter and identifying texts. Those
 * texts come from a small string table decoded once when the class loads.
 */
package com.zalvevio.baseimplementation.exportplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.clc.datatypes.tabular.feature.SequenceAccessibleFeatureTableModel;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcTableModel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;

public class ExcelXlsAnnotationExportPlugin extends ExcelExportPlugin.ExcelXlsExportPlugin {
    @Override
    public String getClassKey() {
        return strings[2];
    }

    @Override
    public String getName() {
        return strings[3];
    }

    @Override
    protected ClcFileFilter createFileFilter() {
        return new ClcFileFilter(new String[]{"xls"}, strings[0]);
    }

    @Override
    protected boolean isExportableClass(Class<?> cls) {
        return BasicSequenceAccessible.class.isAssignableFrom(cls);
    }

    @Override
    protected boolean isExportableObject(ClcObject clcObj) {
        return clcObj instanceof BasicSequenceAccessible;
    }

    @Override
    protected ClcTableModel getTableModel(ClcObject object) {
        // The cast holds for objects that passed isExportableObject, which checks for the same
        // BasicSequenceAccessible type.
        return new SequenceAccessibleFeatureTableModel((BasicSequenceAccessible) object);
    }
    private static final String[] strings;

    static {
        // String table, decoded by XOR with a five-character key.
        String[] encoded = {"", "", "", ""};
        char[] key = {46, 114, 116, 42, 47};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] buf = encoded[index].toCharArray();
            for (int i = 0; i < buf.length; i++) {
                // The key index wraps with i % key.length, so character 7 is combined with key[2]
                // and character 5 with key[0].
                buf[i] = (char) (buf[i] ^ key[i % key.length]);
            }
            decoded[index] = new String(buf).intern();
        }
        strings = decoded;
    }
}
