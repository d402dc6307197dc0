/*
 * Reads EMBL-style sequence records from a stream and passes them to a SequenceConsumer for the
 * sequence import framework. getSequences wraps the stream in a LineNumberReader and hands all
 * parsing to SequenceStreamWriter.readSequences. The name and class key come from a decoded string
 * table built in the static block.
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.SequenceConsumer;
import com.zalvevio.api.base.io.SequenceImportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.text.ParseException;

public class EmblImportPlugin extends SequenceImportPlugin {
    private static final String[] strings;

    static {
        // Index 0 holds the class key and index 1 the plugin name.
        strings = new String[]{decode(""), decode("")};
    }

    // Strings are stored XOR-encoded with a key cycling over five values.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 90;
                    break;
                case 1:
                    key = 74;
                    break;
                case 2:
                    key = 36;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 62;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public ClcFileFilter createFileFilter() {
        // A new filter object is created on every call.
        return new EmblFileFilter();
    }

    public void getSequences(BufferedInputStream stream, String name, SequenceConsumer consumer, Activity activity) throws IOException, ParseException, PersistenceException {
        // The line-numbering reader is used by readSequences, which does all record parsing and
        // delivery to the consumer; the stream uses the platform default charset.
        SequenceStreamWriter.readSequences(new LineNumberReader(new InputStreamReader(stream)), consumer);
    }

    @Override
    public String getClassKey() {
        return strings[0];
    }

    public String getName() {
        return strings[1];
    }

    public double getVersion() {
        return 1.0D;
    }
}
