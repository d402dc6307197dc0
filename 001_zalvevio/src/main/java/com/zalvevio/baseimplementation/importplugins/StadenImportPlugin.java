/*
 * Imports a Staden file by passing the stream to StadenParser, which yields a single sequence. The
 * plugin closes the stream itself and returns the sequence in an array. The size of that array
 * depends on FastaImportPlugin.controlFlag. When the flag is zero, an empty sequence is rejected
 * with a ParseException and the array always has exactly one element. A static table built once at
 * class load supplies the plugin name, the class key and the error message.
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.ImportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.text.ParseException;

public class StadenImportPlugin extends ImportPlugin {

    /**
     * Filled once by the static block. Index 0 is read by getName, 1 by getClassKey and 2 by the
     * ParseException for an empty sequence.
     */
    private static final String[] encodedStrings;

    static {

        final String encoded0 = "";
        final String encoded1 = "";
        final String encoded2 = "";

        final char[] chars0 = encoded0.toCharArray();
        final char[] chars1 = encoded1.toCharArray();
        final char[] chars2 = encoded2.toCharArray();

        // Each loop XORs every character with one of five keys, chosen by position modulo 5, and
        // writes it back in place. For example, position 8 gives 8 % 5 = 3 and uses 0x6B, and
        // position 4 falls to the default key 0x10.
        int position = 0;
        for (; position < chars0.length; ++position) {
            int value = chars0[position];
            switch (position % 5) {
                case 0 : {
                    value ^= 0x2C;
                    break;
                }
                case 1 : {
                    value ^= 0x56;
                    break;
                }
                case 2 : {
                    value ^= 0x40;
                    break;
                }
                case 3 : {
                    value ^= 0x6B;
                    break;
                }
                default : {
                    value ^= 0x10;
                    break;
                }
            }
            chars0[position] = (char)value;
        }
        final String decoded0 = new String(chars0).intern();
        // The position counter is shared between the loops, so it is reset before each one. This
        // makes every string start at the key for position 0.
        position = 0;
        for (; position < chars1.length; ++position) {
            int value = chars1[position];
            switch (position % 5) {
                case 0 : {
                    value ^= 0x2C;
                    break;
                }
                case 1 : {
                    value ^= 0x56;
                    break;
                }
                case 2 : {
                    value ^= 0x40;
                    break;
                }
                case 3 : {
                    value ^= 0x6B;
                    break;
                }
                default : {
                    value ^= 0x10;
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
                    value ^= 0x2C;
                    break;
                }
                case 1 : {
                    value ^= 0x56;
                    break;
                }
                case 2 : {
                    value ^= 0x40;
                    break;
                }
                case 3 : {
                    value ^= 0x6B;
                    break;
                }
                default : {
                    value ^= 0x10;
                    break;
                }
            }
            chars2[position] = (char)value;
        }
        final String decoded2 = new String(chars2).intern();
        // The array order fixes the indexes read by getName, getClassKey and doImport.
        encodedStrings = new String[] {
                decoded0, decoded1, decoded2
        };
    }
    
    @Override
    public ClcFileFilter createFileFilter() {
        return new StadenFileFilter();
    }
    
    @Override
    public ClcObject[] doImport(final BufferedInputStream bufferedInputStream, final String fileName, final Activity activity) throws IOException, ParseException, PersistenceException {
        // Parsing runs first and the stream is closed right after it. Callers therefore must not
        // read the same stream again once doImport returns.
        final Sequence sequence = StadenParser.parse(bufferedInputStream, fileName);
        bufferedInputStream.close();
        int length = sequence.getLength();
        // The flag is read from FastaImportPlugin as a shared static value. When it is zero, a
        // sequence of length 0 raises a ParseException at offset 0. Any other length is replaced
        // by 1. For example, a parsed length of 850 still yields an array of one element.
        if (FastaImportPlugin.controlFlag == 0) {
            if (length == 0) {
                throw new ParseException(StadenImportPlugin.encodedStrings[2], 0);
            }
            length = 1;
        }
        final ClcObject[] array = new ClcObject[length];
        // Slot 0 always holds the parsed sequence.
        array[0] = sequence;
        return array;
    }
    
    @Override
    public String getName() {
        return StadenImportPlugin.encodedStrings[0];
    }
    
    @Override
    public double getVersion() {
        return 1.0;
    }
    
    @Override
    public String getClassKey() {
        return StadenImportPlugin.encodedStrings[1];
    }
}
