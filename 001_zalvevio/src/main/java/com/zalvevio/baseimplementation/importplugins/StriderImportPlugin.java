/*
 * Imports Strider files. The file filter lists the extensions "str" and "seq", and all reading is
 * handed to FastaSequenceFormat.readStream along with the stream, the file name and the consumer.
 * The class does no parsing of its own and never looks at the sequences that pass through. A
 * static table built once at class load supplies the class key, the filter description and the
 * plugin name.
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.SequenceConsumer;
import com.zalvevio.api.base.io.SequenceImportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.text.ParseException;

public class StriderImportPlugin extends SequenceImportPlugin {

    /**
     * Filled once by the static block. getClassKey reads index 0, the file filter reads index 2
     * and getName reads index 3.
     */
    private static final String[] encodedStrings;

    static {

        final String encoded0 = "";
        final String encoded1 = "";
        final String encoded2 = "";
        final String encoded3 = "";

        final char[] chars0 = encoded0.toCharArray();
        final char[] chars1 = encoded1.toCharArray();
        final char[] chars2 = encoded2.toCharArray();
        final char[] chars3 = encoded3.toCharArray();

        // Each loop XORs every character with one of five keys, chosen by position modulo 5, and
        // stores the result back in the array before interning. For example, positions 4 and 9
        // both give remainder 4 and so use the default key 0x75.
        int position = 0;
        for (; position < chars0.length; ++position) {
            int value = chars0[position];
            switch (position % 5) {
                case 0 : {
                    value ^= 0x7;
                    break;
                }
                case 1 : {
                    value ^= 0x74;
                    break;
                }
                case 2 : {
                    value ^= 0x7F;
                    break;
                }
                case 3 : {
                    value ^= 0x4;
                    break;
                }
                default : {
                    value ^= 0x75;
                    break;
                }
            }
            chars0[position] = (char)value;
        }
        final String decoded0 = new String(chars0).intern();
        // The shared counter is reset so that each string is decoded from key position 0.
        position = 0;
        for (; position < chars1.length; ++position) {
            int value = chars1[position];
            switch (position % 5) {
                case 0 : {
                    value ^= 0x7;
                    break;
                }
                case 1 : {
                    value ^= 0x74;
                    break;
                }
                case 2 : {
                    value ^= 0x7F;
                    break;
                }
                case 3 : {
                    value ^= 0x4;
                    break;
                }
                default : {
                    value ^= 0x75;
                    break;
                }
            }
            chars1[position] = (char)value;
        }
        final String decoded1 = new String(chars1).intern();
        position = 0;
        for (; position < chars2.length; ++position) {
            int value = chars2[position];
            switch (position % 5) {
                case 0 : {
                    value ^= 0x7;
                    break;
                }
                case 1 : {
                    value ^= 0x74;
                    break;
                }
                case 2 : {
                    value ^= 0x7F;
                    break;
                }
                case 3 : {
                    value ^= 0x4;
                    break;
                }
                default : {
                    value ^= 0x75;
                    break;
                }
            }
            chars2[position] = (char)value;
        }
        final String decoded2 = new String(chars2).intern();
        position = 0;
        for (; position < chars3.length; ++position) {
            int value = chars3[position];
            switch (position % 5) {
                case 0 : {
                    value ^= 0x7;
                    break;
                }
                case 1 : {
                    value ^= 0x74;
                    break;
                }
                case 2 : {
                    value ^= 0x7F;
                    break;
                }
                case 3 : {
                    value ^= 0x4;
                    break;
                }
                default : {
                    value ^= 0x75;
                    break;
                }
            }
            chars3[position] = (char)value;
        }
        final String decoded3 = new String(chars3).intern();
        // The order here fixes the indexes read by createFileFilter, getClassKey and getName.
        encodedStrings = new String[] {
                decoded0, decoded1, decoded2, decoded3
        };
    }

    @Override
    public ClcFileFilter createFileFilter() {
        // The two extensions are given as bare strings with no leading dot. The description comes
        // from table index 2.
        return new ClcFileFilter(new String[] { "str", "seq" }, StriderImportPlugin.encodedStrings[2]);
    }

    @Override
    public void getSequences(final BufferedInputStream bufferedInputStream, final String fileName, final SequenceConsumer sequenceConsumer, final Activity activity) throws IOException, ParseException, PersistenceException {
        // The stream, the file name and the consumer are passed straight through, so whatever the
        // FASTA reader produces reaches the caller unchanged by this class.
        FastaSequenceFormat.readStream(bufferedInputStream, fileName, sequenceConsumer);
    }
    
    @Override
    public String getClassKey() {
        // The class key is table index 0, while getName reads index 3. The two lookups are not in
        // matching order.
        return StriderImportPlugin.encodedStrings[0];
    }
    
    @Override
    public double getVersion() {
        return 1.0;
    }
    
    @Override
    public String getName() {
        return StriderImportPlugin.encodedStrings[3];
    }
}
