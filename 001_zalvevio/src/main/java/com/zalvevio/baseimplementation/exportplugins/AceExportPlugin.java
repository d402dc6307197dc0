/*
 * Exports one assembly sequence cluster to a file through AceWriter, and offers AceFileFilter for
 * choosing the file. canExport accepts a selection only when it holds a single class assignable to
 * AssemblySequenceClusterSource. doExport relies on that check when it casts every object to that
 * type. The name and class key come from a static table that decode fills once, when the class is
 * initialized.
 */
package com.zalvevio.baseimplementation.exportplugins;

import com.zalvevio.api.base.framework.ProgramInfo;
import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.ExportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceClusterSource;
import com.zalvevio.baseimplementation.importplugins.AceFileFilter;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class AceExportPlugin extends ExportPlugin {

    /**
     * Set by decode during class initialization, so the value stays fixed for the life of the
     * class.
     */
    public static final String PLUGIN_GROUP = decode("");

    private static final String[] STRINGS = {decode(""), decode("")};

    // Strings are stored XOR-scrambled and unscrambled when the class loads.
    private static String decode(String scrambled) {
        // toCharArray returns a new array, so the loop changes only this copy and never the
        // argument.
        char[] chars = scrambled.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five characters, so indexes 0, 5 and 10 share the first key
            // and indexes 4 and 9 share the last; for example, index 7 gives i % 5 = 2 and key
            // 112.
            switch (i % 5) {
                case 0:
                    key = 76;
                    break;
                case 1:
                    key = 61;
                    break;
                case 2:
                    key = 112;
                    break;
                case 3:
                    key = 6;
                    break;
                default:
                    key = 48;
                    break;
            }
            // XOR with the same key reverses itself, so this routine both scrambles and
            // unscrambles.
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the pooled instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }

    @Override
    public ClcFileFilter createFileFilter() {
        return new AceFileFilter();
    }

    @Override
    public String getClassKey() {
        return STRINGS[0];
    }

    public double getVersion() {
        return 1.0;
    }

    public String getName() {
        return STRINGS[1];
    }

    public boolean canExport(Class<?>[] classes) {
        // Null, an empty selection and any selection of several types all return false, so this
        // plugin is never offered for multi-object exports.
        if (classes == null || classes.length != 1) {
            return false;
        }
        return AssemblySequenceClusterSource.class.isAssignableFrom(classes[0]);
    }

    public boolean doExport(
            ClcObject[] objects,
            BufferedOutputStream outputStream,
            Map<String, Object> tagMap,
            Activity activity)
            throws IOException, PersistenceException {
        // No charset is given, so the writer encodes with the platform default charset.
        final BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream));

        // The list is presized to the number of objects. Each cast throws ClassCastException if an
        // element is not an AssemblySequenceClusterSource.
        List<AssemblySequenceClusterSource> dataList = new ArrayList<AssemblySequenceClusterSource>(objects.length);
        for (ClcObject object : objects) {
            dataList.add((AssemblySequenceClusterSource) object);
        }
        // The writer receives the running product id and the current time, so exports of the same
        // data at different moments can differ.
        AceWriter aceWriter = new AceWriter(ProgramInfo.getProductId(), new Date());
        aceWriter.write(writer, dataList);
        return true;
    }

}
