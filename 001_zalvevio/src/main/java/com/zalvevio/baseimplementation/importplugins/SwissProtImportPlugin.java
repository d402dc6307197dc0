/*
 * Imports Swiss-Prot files. The file filter comes from SwissProtFileFilter, and reading is handed
 * to SequenceStreamWriter.readSequences. The byte stream is wrapped in an InputStreamReader and
 * then a LineNumberReader before being passed on together with the consumer. A static two-string
 * table, built once at class load, supplies the class key and the plugin name.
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

public class SwissProtImportPlugin extends SequenceImportPlugin {

    /**
     * Filled once by the static block. Index 0 is read by getClassKey and index 1 by getName.
     */
    private static final String[] encodedStrings;

    static {

        final String encoded0 = "";
        final String encoded1 = "";

        final char[] chars0 = encoded0.toCharArray();
        final char[] chars1 = encoded1.toCharArray();

        // Each loop XORs every character with one of five keys, chosen by position modulo 5, and
        // writes it back in place. For example, position 5 gives 5 % 5 = 0 and uses 0x5A again,
        // the same key as position 0.
        int position = 0;
        for (; position < chars0.length; ++position) {
            int value = chars0[position];
            switch (position % 5) {
                case 0 : {
                    value ^= 0x5A;
                    break;
                }
                case 1 : {
                    value ^= 0x27;
                    break;
                }
                case 2 : {
                    value ^= 0x5E;
                    break;
                }
                case 3 : {
                    value ^= 0x10;
                    break;
                }
                default : {
                    value ^= 0x6A;
                    break;
                }
            }
            chars0[position] = (char)value;
        }
        final String decoded0 = new String(chars0).intern();
        // The counter is shared with the first loop, so it is reset to restart the key cycle at
        // position 0.
        position = 0;
        for (; position < chars1.length; ++position) {
            int value = chars1[position];
            switch (position % 5) {
                case 0 : {
                    value ^= 0x5A;
                    break;
                }
                case 1 : {
                    value ^= 0x27;
                    break;
                }
                case 2 : {
                    value ^= 0x5E;
                    break;
                }
                case 3 : {
                    value ^= 0x10;
                    break;
                }
                default : {
                    value ^= 0x6A;
                    break;
                }
            }
            chars1[position] = (char)value;
        }
        final String decoded1 = new String(chars1).intern();
        encodedStrings = new String[] {
                decoded0, decoded1
        };
    }

    @Override
    public ClcFileFilter createFileFilter() {
        return new SwissProtFileFilter();
    }

    /**
     * InputStreamReader is built without a charset, so the platform default decodes the bytes.
     * LineNumberReader counts lines as it reads them, and the consumer receives whatever
     * readSequences produces.
     */
    public void getSequences(final BufferedInputStream bufferedInputStream, final String fileName, final SequenceConsumer sequenceConsumer, final Activity activity) throws IOException, ParseException, PersistenceException {
        SequenceStreamWriter.readSequences(new LineNumberReader(new InputStreamReader(bufferedInputStream)), sequenceConsumer);
    }

    @Override
    public String getClassKey() {
        return SwissProtImportPlugin.encodedStrings[0];
    }

    @Override
    public double getVersion() {
        return 1.0;
    }

    @Override
    public String getName() {
        return SwissProtImportPlugin.encodedStrings[1];
    }
}
